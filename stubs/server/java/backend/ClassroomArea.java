// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * ClassroomBookApi: buildings, floors, classrooms, the person tree, bookings and their audit
 * (resources/backend/classroom.json). A booking's status: 1 pending, 2 booked, 3 rejected; a booked one
 * whose end has passed reads as 4 (finished). Pending and booked bookings hold their time slot.
 */
public class ClassroomArea {
    private static final String DAY = "\\d{4}-\\d{2}-\\d{2}";
    private static final String TIME = "([01]\\d|2[0-3]):[0-5]\\d";

    private final Store store;

    ClassroomArea(Store store, Router router) {
        this.store = store;
        store.load("/backend/classroom.json");
        router.post("classroom-booking/getBuildingList", (body, s) -> store.list("classroomBuildings"));
        router.post("classroom-booking/getFloorList",
                (body, s) -> where("classroomFloors", i -> same(i, "buildingId", Router.str(body, "id"))));
        router.post("classroom-booking/getClassroomList",
                (body, s) -> where("classrooms", i -> same(i, "floorId", Router.str(body, "floorId"))));
        router.post("classroom-booking/getPersonList", (body, s) -> store.list("classroomOrgs"));
        router.post("classroom-booking/checkTimeValid", (body, s) -> {
            List<JsonObject> slots = new ArrayList<>();
            for (JsonObject b : taken(Router.str(body, "classroomNo"), Router.str(body, "bookDay"))) {
                JsonObject slot = new JsonObject();
                slot.add("startTime", b.get("beginTime"));
                slot.add("endTime", b.get("endTime"));
                slots.add(slot);
            }
            return slots;
        });
        router.post("classroom-booking/booking", (body, s) -> book(body, s.user));
        router.post("classroom-booking/getList", (body, s) -> {
            int tab = body.has("status") ? body.get("status").getAsInt() : 0;
            String phone = Router.str(s.user, "phone");
            // tabs: 1 pending, 2 booked, 999 done (rejected or finished)
            return page(body, b -> same(b, "bookerPhone", phone)
                    && (tab == 999 ? status(b) >= 3 : status(b) == tab));
        });
        router.post("classroom-booking/getListForManage", (body, s) -> {
            int tab = body.has("status") ? body.get("status").getAsInt() : 0;
            // tabs: 1 waiting for audit, 998 audited
            return page(body, b -> tab == 998 ? status(b) >= 2 : status(b) == tab);
        });
        router.post("classroom-booking/audit", (body, s) -> {
            JsonObject booking = store.find("classroomBookings", "id", Router.str(body, "id"));
            if (booking == null) {
                throw Router.refuse("预约不存在");
            }
            if (status(booking) != 1) {
                throw Router.refuse("该预约已审核");
            }
            boolean pass = body.has("auditResult") && body.get("auditResult").getAsBoolean();
            booking.addProperty("status", pass ? 2 : 3);
            booking.addProperty("remark", pass ? "" : Router.str(body, "remark"));
            return true;
        });
    }

    private Object book(JsonObject body, JsonObject user) {
        String classroomNo = Router.str(body, "classroomNo");
        JsonObject classroom = store.find("classrooms", "classroomNo", classroomNo);
        String day = Router.str(body, "bookDay");
        String begin = Router.str(body, "beginTime");
        String end = Router.str(body, "endTime");
        if (classroom == null) {
            throw Router.refuse("请选择教室");
        }
        if (day == null || !day.matches(DAY)) {
            throw Router.refuse("请选择日期");
        }
        if (begin == null || end == null || !begin.matches(TIME) || !end.matches(TIME)) {
            throw Router.refuse("请选择时间");
        }
        if (end.compareTo(begin) <= 0) {
            throw Router.refuse("结束时间须晚于开始时间");
        }
        for (JsonObject b : taken(classroomNo, day)) {
            if (begin.compareTo(Router.str(b, "endTime")) < 0 && Router.str(b, "beginTime").compareTo(end) < 0) {
                throw Router.refuse("该时间段已被预定");
            }
        }
        JsonArray bookings = store.list("classroomBookings");
        JsonObject booking = new JsonObject();
        booking.addProperty("id", "b" + (bookings.size() + 1));
        booking.addProperty("bookerPhone", Router.str(user, "phone"));
        booking.addProperty("bookName", Router.str(user, "realName"));
        for (String field : new String[]{"buildingName", "floorName", "classroom", "classroomNo", "topic",
                "bookDay", "beginTime", "endTime"}) {
            booking.add(field, body.get(field));
        }
        booking.add("personIdList", body.has("personIdList") ? body.get("personIdList") : new JsonArray());
        booking.addProperty("createTime", System.currentTimeMillis());
        booking.addProperty("status", 1);
        booking.addProperty("remark", "");
        bookings.add(booking);
        return true;
    }

    /** The pending and booked bookings of a classroom on a day, by begin time. */
    private List<JsonObject> taken(String classroomNo, String day) {
        List<JsonObject> list = where("classroomBookings", b -> same(b, "classroomNo", classroomNo)
                && same(b, "bookDay", day) && (status(b) == 1 || status(b) == 2));
        list.sort(Comparator.comparing(b -> Router.str(b, "beginTime")));
        return list;
    }

    /** The stored status, except that a booked one whose end has passed reads as 4. */
    private static int status(JsonObject b) {
        int status = b.get("status").getAsInt();
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        boolean over = (Router.str(b, "bookDay") + " " + Router.str(b, "endTime")).compareTo(now) < 0;
        return status == 2 && over ? 4 : status;
    }

    /** One page (pageNum from 1, pageSize default 10) of the matching bookings, newest first. */
    private Object page(JsonObject body, Predicate<JsonObject> test) {
        List<JsonObject> all = where("classroomBookings", test);
        all.sort(Comparator.comparing((JsonObject b) -> b.get("createTime").getAsLong()).reversed());
        int pageNum = body.has("pageNum") ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
        int pageSize = body.has("pageSize") && body.get("pageSize").getAsInt() > 0 ? body.get("pageSize").getAsInt() : 10;
        JsonArray records = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            JsonObject b = all.get(i);
            JsonObject row = new JsonObject();
            for (String field : new String[]{"id", "bookName", "buildingName", "floorName", "classroom", "topic",
                    "endTime", "createTime", "remark"}) {
                row.add(field, b.get(field));
            }
            row.addProperty("beginTime", Router.str(b, "bookDay") + " " + Router.str(b, "beginTime"));
            row.addProperty("status", status(b));
            records.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("records", records);
        result.addProperty("size", records.size());
        return result;
    }

    private List<JsonObject> where(String collection, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list(collection)) {
            if (test.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static boolean same(JsonObject item, String field, String value) {
        return value != null && value.equals(Router.str(item, field));
    }
}
