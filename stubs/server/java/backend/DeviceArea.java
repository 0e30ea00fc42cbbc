// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
// The devices and doors are machines the campus server commands; here their state is kept and changed as a
// command asks, and nothing is commanded.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * DeviceApi: device groups and classrooms, device lists, switch panels, sockets, class boards, cameras and doors.
 * Collections "devices", "deviceRooms", "doors" (resources/backend/device.json). deviceType follows the app's
 * DeviceType codes (6 camera, 11 class board, 15 switch panel, 16 socket); status 1 is running, 0 is off.
 */
public class DeviceArea {
    private static final int VIDEO = 6;
    private static final int CLASS_BRAND = 11;
    private static final int PANEL = 15;
    private static final int SOCKET = 16;
    private static final Map<Integer, String> GROUP_NAMES = Map.of(VIDEO, "视频监控", CLASS_BRAND, "电子班牌", PANEL, "开关面板", SOCKET, "智能插座");

    private final Store store;

    DeviceArea(Store store, Router router) {
        this.store = store;
        store.load("/backend/device.json");

        router.post("device-manage/getDeviceGroupList", (body, s) -> groups());
        router.post("device-manage/getClassroomDeviceList", (body, s) -> classrooms());
        router.post("device-manage/getDeviceListByType", (body, s) -> devices("deviceType", Router.str(body, "type")));
        router.post("device-manage/getDeviceListInClassroom", (body, s) -> devices("spaceId", Router.str(body, "spaceId")));
        router.post("device-manage/operateSwitchPanel", (body, s) -> {
            JsonObject panel = device(Router.str(body, "deviceNo"), PANEL);
            for (String button : new String[]{"leftButton", "middleButton", "rightButton"}) {
                panel.addProperty(button, on(body, button) ? 1 : 0);
            }
            return settle(panel);
        });
        router.post("device-manage/operateOutlet", (body, s) -> {
            JsonObject socket = device(Router.str(body, "deviceNo"), SOCKET);
            socket.addProperty("outletButton", on(body, "status") ? 1 : 0);
            return settle(socket);
        });
        // the app asks for the buzzer with 2 and shows a stored 1 as running
        router.post("device-manage/operateOutletBuzzer", (body, s) -> {
            JsonObject socket = device(Router.str(body, "deviceNo"), SOCKET);
            socket.addProperty("outletBuzzer", on(body, "buzzer") ? 1 : 0);
            return true;
        });
        router.post("device-manage/turnOffClassPad", (body, s) -> power(device(Router.str(body, "no"), CLASS_BRAND), 0));
        router.post("device-manage/resetClassPad", (body, s) -> power(device(Router.str(body, "no"), CLASS_BRAND), 1));
        router.post("device-manage/allCloseOutlet", (body, s) -> closeAll(null, SOCKET));
        router.post("device-manage/allCloseSwitchPanel", (body, s) -> closeAll(null, PANEL));
        router.post("device-manage/allCloseClassScreen", (body, s) -> closeAll(null, CLASS_BRAND));
        router.post("device-manage/oneClickCloseClassRoomDev", (body, s) -> {
            String spaceId = Router.str(body, "spaceId");
            if (spaceId != null && store.find("deviceRooms", "spaceId", spaceId) == null) {
                throw Router.refuse("教室不存在");
            }
            closeAll(spaceId, SOCKET);
            closeAll(spaceId, PANEL);
            return closeAll(spaceId, CLASS_BRAND);
        });
        router.post("device-manage/getVideoUrl", (body, s) -> Router.str(device(Router.str(body, "no"), VIDEO), "videoAddress"));
        router.post("device-door/getListForApp", (body, s) -> store.list("doors"));
        router.post("device-door/openDoor", (body, s) -> {
            JsonObject door = store.find("doors", "deviceNo", Router.str(body, "no"));
            if (door == null) {
                throw Router.refuse("门禁不存在");
            }
            door.addProperty("openCount", door.get("openCount").getAsInt() + 1);
            door.addProperty("lastOpener", Router.str(s.user, "phone"));
            return true;
        });
    }

    private static boolean on(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() && body.get(field).getAsInt() != 0;
    }

    private List<JsonObject> all() {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonElement e : store.list("devices")) {
            devices.add(e.getAsJsonObject());
        }
        return devices;
    }

    private List<JsonObject> devices(String field, String value) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonObject device : all()) {
            if (value != null && value.equals(Router.str(device, field))) {
                devices.add(device);
            }
        }
        return devices;
    }

    private JsonObject device(String deviceNo, int type) {
        JsonObject device = store.find("devices", "deviceNo", deviceNo);
        if (device == null || device.get("deviceType").getAsInt() != type) {
            throw Router.refuse("设备不存在");
        }
        return device;
    }

    private static int type(JsonObject device) {
        return device.get("deviceType").getAsInt();
    }

    private static boolean running(JsonObject device) {
        return device.get("status").getAsInt() != 0;
    }

    /** A panel runs while a button is on, a socket while its power is on. */
    private static boolean settle(JsonObject device) {
        boolean on = type(device) == PANEL
                ? device.get("leftButton").getAsInt() + device.get("middleButton").getAsInt() + device.get("rightButton").getAsInt() > 0
                : device.get("outletButton").getAsInt() != 0;
        device.addProperty("status", on ? 1 : 0);
        return true;
    }

    private static boolean power(JsonObject device, int status) {
        device.addProperty("status", status);
        return true;
    }

    /** Switches off every device of the type, in one classroom or (spaceId null) everywhere. */
    private String closeAll(String spaceId, int type) {
        for (JsonObject device : all()) {
            if (type(device) == type && (spaceId == null || spaceId.equals(Router.str(device, "spaceId")))) {
                for (String field : new String[]{"leftButton", "middleButton", "rightButton", "outletButton"}) {
                    device.addProperty(field, 0);
                }
                device.addProperty("status", 0);
            }
        }
        return "操作成功";
    }

    private List<JsonObject> groups() {
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject device : all()) {
            JsonObject group = groups.computeIfAbsent(type(device), type -> {
                JsonObject g = new JsonObject();
                g.addProperty("name", GROUP_NAMES.get(type));
                g.addProperty("type", type);
                g.addProperty("onLineCount", 0);
                g.addProperty("allCount", 0);
                return g;
            });
            group.addProperty("allCount", group.get("allCount").getAsInt() + 1);
            if (running(device)) {
                group.addProperty("onLineCount", group.get("onLineCount").getAsInt() + 1);
            }
        }
        return new ArrayList<>(groups.values());
    }

    private List<JsonObject> classrooms() {
        Map<Integer, String> counters = Map.of(VIDEO, "videoCount", CLASS_BRAND, "classScreenCount", PANEL, "switchPanelCount", SOCKET, "outletCount");
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement e : store.list("deviceRooms")) {
            JsonObject room = e.getAsJsonObject().deepCopy();
            for (String field : new String[]{"allCount", "onlineCount", "videoCount", "classScreenCount", "switchPanelCount", "outletCount"}) {
                room.addProperty(field, 0);
            }
            for (JsonObject device : devices("spaceId", Router.str(room, "spaceId"))) {
                String counter = counters.get(type(device));
                room.addProperty(counter, room.get(counter).getAsInt() + 1);
                room.addProperty("allCount", room.get("allCount").getAsInt() + 1);
                if (running(device)) {
                    room.addProperty("onlineCount", room.get("onlineCount").getAsInt() + 1);
                }
            }
            rooms.add(room);
        }
        return rooms;
    }
}
