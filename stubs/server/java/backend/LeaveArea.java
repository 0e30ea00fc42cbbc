// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * LeaveApi: leaves kept with their applicant (collection "leaves", seeded from leave.json).
 * Status: 1 pending, 2 rejected, 3 passed, 4 draft (a withdrawn leave; editing it submits it again).
 * The lists ask for 1 (pending), 999 (rejected or passed) or 4 (drafts); deleted leaves are hidden.
 */
public class LeaveArea {
    private static final int PENDING = 1;
    private static final int REJECTED = 2;
    private static final int PASSED = 3;
    private static final int DRAFT = 4;
    private static final int FINISHED = 999;

    private final Store store;

    LeaveArea(Store store, Router router) {
        this.store = store;
        store.load("/backend/leave.json");

        router.post("leave/submitLeave", (body, s) -> {
            JsonObject leave = new JsonObject();
            leave.addProperty("id", UUID.randomUUID().toString());
            leave.addProperty("applicantNo", Router.str(s.user, "studentNo"));
            leave.add("realName", s.user.get("realName"));
            leave.add("collegeName", s.user.get("collegeName"));
            leave.addProperty("createTime", System.currentTimeMillis());
            fill(leave, body);
            store.list("leaves").add(leave);
            return true;
        });
        router.post("leave/reEdit", (body, s) -> {
            JsonObject leave = own(body, s, DRAFT, "只能修改草稿箱中的申请");
            fill(leave, body);
            return true;
        });
        router.post("leave/cancel", (body, s) -> {
            JsonObject leave = own(body, s, PENDING, "只能撤回待审核的申请");
            leave.addProperty("status", DRAFT);
            leave.addProperty("cancelReason", Router.str(body, "cancelReason"));
            return true;
        });
        router.post("leave/delete", (body, s) -> {
            own(body, s, DRAFT, "只能删除草稿箱中的申请").addProperty("deleted", true);
            return true;
        });
        router.post("leave/audit", (body, s) -> {
            JsonObject leave = find(Router.str(body, "id"));
            if (status(leave) != PENDING) {
                throw Router.refuse("该申请已审核");
            }
            boolean success = body.has("success") && body.get("success").getAsBoolean();
            leave.addProperty("status", success ? PASSED : REJECTED);
            leave.addProperty("rejectReason", success ? null : Router.str(body, "rejectReason"));
            leave.add("checkerName", s.user.get("realName"));
            return true;
        });
        router.post("leave/getList", (body, s) -> {
            String no = Router.str(s.user, "studentNo");
            return page(body, leave -> no.equals(Router.str(leave, "applicantNo")) && wanted(leave, body));
        });
        router.post("leave/getListForManage", (body, s) ->
                page(body, leave -> status(leave) != DRAFT && wanted(leave, body)));
    }

    /** Sets the form's fields, checked, and submits the leave (status pending). */
    private static void fill(JsonObject leave, JsonObject body) {
        long begin = body.has("beginTime") ? body.get("beginTime").getAsLong() : 0;
        long end = body.has("endTime") ? body.get("endTime").getAsLong() : 0;
        String reason = Router.str(body, "reason");
        String description = Router.str(body, "detailsDescription");
        if (begin <= 0 || end <= 0) {
            throw Router.refuse("请选择请假时间");
        }
        if (end < begin) {
            throw Router.refuse("结束时间不能早于开始时间");
        }
        if (!"1".equals(reason) && !"2".equals(reason) && !"7".equals(reason)) {
            throw Router.refuse("请选择请假类型");
        }
        if (description == null || description.trim().isEmpty()) {
            throw Router.refuse("请输入请假原因");
        }
        leave.addProperty("beginTime", begin);
        leave.addProperty("endTime", end);
        leave.addProperty("reason", reason);
        leave.addProperty("detailsDescription", description);
        leave.addProperty("status", PENDING);
    }

    private JsonObject find(String id) {
        JsonObject leave = store.find("leaves", "id", id);
        if (leave == null || leave.has("deleted")) {
            throw Router.refuse("该申请不存在");
        }
        return leave;
    }

    /** The caller's own leave of the given status, or a refusal with the message. */
    private JsonObject own(JsonObject body, Router.Session s, int status, String message) {
        JsonObject leave = find(Router.str(body, "id"));
        if (!Router.str(s.user, "studentNo").equals(Router.str(leave, "applicantNo"))) {
            throw Router.refuse("该申请不存在");
        }
        if (status(leave) != status) {
            throw Router.refuse(message);
        }
        return leave;
    }

    private static int status(JsonObject leave) {
        return leave.get("status").getAsInt();
    }

    private static boolean wanted(JsonObject leave, JsonObject body) {
        if (leave.has("deleted")) {
            return false;
        }
        int asked = body.has("status") ? body.get("status").getAsInt() : 0;
        int status = status(leave);
        return asked == FINISHED ? status == REJECTED || status == PASSED : asked == status;
    }

    /** One page (pageNum from 1, pageSize default 10) of the matching leaves, newest first. */
    private Object page(JsonObject body, Predicate<JsonObject> filter) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.list("leaves")) {
            if (filter.test(e.getAsJsonObject())) {
                all.add(e.getAsJsonObject());
            }
        }
        all.sort(Comparator.comparingLong((JsonObject l) -> l.get("createTime").getAsLong()).reversed());
        return page(all, body);
    }

    /** A ListResult: the records of one page (pageNum from 1, pageSize default 10) and the total (size). */
    static JsonObject page(List<JsonObject> all, JsonObject body) {
        int num = body.has("pageNum") ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
        int size = body.has("pageSize") && body.get("pageSize").getAsInt() > 0 ? body.get("pageSize").getAsInt() : 10;
        JsonArray records = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            records.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("records", records);
        result.addProperty("size", all.size());
        return result;
    }
}
