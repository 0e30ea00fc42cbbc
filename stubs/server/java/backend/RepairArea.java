// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * RepairApi: repairs kept with their reporter (collection "repairs", seeded from repair.json), each in a state:
 * 0 pending, 1 in progress (accepted), 2 done. The user's list shows the state as its status code (0 待处理,
 * 1 处理中, 2 已完成); the maintenance tabs ask for and show status = state + 1 (1 待处理, 2 处理中, 3 已完成).
 */
public class RepairArea {
    private static final int PENDING = 0;
    private static final int IN_PROGRESS = 1;
    private static final int DONE = 2;

    private final Store store;
    private int count;

    RepairArea(Store store, Router router) {
        this.store = store;
        store.load("/backend/repair.json");

        router.post("device-repair/save", (body, s) -> {
            JsonObject repair = new JsonObject();
            repair.addProperty("id", UUID.randomUUID().toString());
            repair.addProperty("no", "BX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", ++count));
            repair.addProperty("reporterNo", Router.str(s.user, "studentNo"));
            repair.add("reporter", s.user.get("realName"));
            repair.addProperty("sentTime", System.currentTimeMillis());
            repair.addProperty("acceptTime", System.currentTimeMillis());
            repair.addProperty("contact", required(body, "contact", "联系方式不能为空"));
            repair.addProperty("appointmentTime", required(body, "appointmentTime", "预约时间不能为空"));
            repair.addProperty("address", required(body, "address", "报修地址不能为空"));
            repair.addProperty("content", required(body, "content", "问题描述不能为空"));
            repair.addProperty("pics", Router.str(body, "pics"));
            repair.addProperty("state", PENDING);
            store.list("repairs").add(repair);
            return true;
        });
        router.post("device-repair/getListForUser", (body, s) -> {
            JsonArray mine = new JsonArray();
            for (JsonObject repair : newestFirst()) {
                if (Router.str(s.user, "studentNo").equals(Router.str(repair, "reporterNo"))) {
                    mine.add(shown(repair, 0));
                }
            }
            return mine;
        });
        router.post("device-repair/getListForManage", (body, s) -> {
            int state = (body.has("status") ? body.get("status").getAsInt() : 0) - 1;
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject repair : newestFirst()) {
                if (state(repair) == state) {
                    orders.add(shown(repair, 1));
                }
            }
            return LeaveArea.page(orders, body);
        });
        router.post("device-repair/deal", (body, s) -> {
            JsonObject repair = find(body, PENDING, "该工单已受理");
            repair.addProperty("state", IN_PROGRESS);
            repair.addProperty("acceptTime", System.currentTimeMillis());
            return true;
        });
        router.post("device-repair/complete", (body, s) -> {
            String result = required(body, "result", "请填写处理意见");
            JsonObject repair = find(body, IN_PROGRESS, "该工单未在处理中");
            repair.addProperty("state", DONE);
            repair.addProperty("result", result);
            repair.addProperty("finishTime", System.currentTimeMillis());
            return true;
        });
    }

    private static String required(JsonObject body, String field, String message) {
        String value = Router.str(body, field);
        if (value == null || value.trim().isEmpty()) {
            throw Router.refuse(message);
        }
        return value;
    }

    private JsonObject find(JsonObject body, int state, String message) {
        JsonObject repair = store.find("repairs", "id", Router.str(body, "id"));
        if (repair == null) {
            throw Router.refuse("该工单不存在");
        }
        if (state(repair) != state) {
            throw Router.refuse(message);
        }
        return repair;
    }

    private static int state(JsonObject repair) {
        return repair.get("state").getAsInt();
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.list("repairs")) {
            all.add(e.getAsJsonObject());
        }
        all.sort(Comparator.comparingLong((JsonObject r) -> r.get("sentTime").getAsLong()).reversed());
        return all;
    }

    /** A copy with the status code of the list it goes to: the state plus offset. */
    private static JsonObject shown(JsonObject repair, int offset) {
        JsonObject copy = repair.deepCopy();
        copy.addProperty("status", state(repair) + offset);
        return copy;
    }
}
