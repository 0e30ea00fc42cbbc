// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * VisitorApi: access channels, invite a visitor, my reservations (paged, by status and day), detail.
 * Collections "visitorChannels" and "visitors" (resources/backend/visitors.json; a seed's "dayOffset" places
 * its visit that many days from today). Status: 1 待填写 (new), 2 待访问, 3 已完成, 4 已失效 — a reservation
 * still 1 or 2 when its day is over is 已失效. The list's status 99 asks for the ended ones (3 and 4).
 */
public class VisitorArea {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Store store;

    VisitorArea(Store store, Router router) {
        this.store = store;
        store.load("/backend/visitors.json");
        for (JsonElement e : store.list("visitors")) {
            JsonObject visit = e.getAsJsonObject();
            if (visit.has("dayOffset")) {
                long[] interval = interval(Router.str(visit, "timeInterval"));
                visit.addProperty("visitorTime", morning(System.currentTimeMillis()) + visit.get("dayOffset").getAsInt() * DAY + interval[0]);
                visit.remove("dayOffset");
            }
        }

        router.post("visitor/getAcsList", (body, s) -> store.list("visitorChannels"));
        router.post("visitor/save", (body, s) -> save(body, s.user));
        router.post("visitor/getList", (body, s) -> list(body, Router.str(s.user, "phone")));
        router.post("visitor/getDetail", (body, s) -> {
            JsonObject visit = store.find("visitors", "id", Router.str(body, "id"));
            if (visit == null || !Router.str(visit, "ownerPhone").equals(Router.str(s.user, "phone"))) {
                throw Router.refuse("预约记录不存在");
            }
            return withStatus(visit);
        });
    }

    private String save(JsonObject body, JsonObject user) {
        if (blank(Router.str(body, "visitorName"))) {
            throw Router.refuse("请输入访客姓名");
        }
        if (blank(Router.str(body, "visitorPhone"))) {
            throw Router.refuse("请输入访客联系方式");
        }
        long time = body.has("visitorTime") ? body.get("visitorTime").getAsLong() : 0;
        if (time <= 0 || interval(Router.str(body, "timeInterval")) == null) {
            throw Router.refuse("请选择预约时间段");
        }
        JsonArray devices = body.has("deviceList") && body.get("deviceList").isJsonArray() ? body.getAsJsonArray("deviceList") : new JsonArray();
        if (devices.size() == 0) {
            throw Router.refuse("请选择访客通道");
        }
        for (JsonElement id : devices) {
            if (store.find("visitorChannels", "id", id.getAsString()) == null) {
                throw Router.refuse("访客通道不存在");
            }
        }
        JsonObject visit = new JsonObject();
        visit.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        visit.addProperty("ownerPhone", Router.str(user, "phone"));
        visit.addProperty("status", 1);
        visit.addProperty("facePic", "");
        visit.addProperty("visitorName", Router.str(body, "visitorName"));
        visit.addProperty("visitorPhone", Router.str(body, "visitorPhone"));
        visit.addProperty("visitorTime", time);
        visit.addProperty("timeInterval", Router.str(body, "timeInterval"));
        visit.addProperty("reason", Router.str(body, "reason"));
        visit.addProperty("carInfo", "");
        visit.addProperty("intervieweeName", Router.str(body, "intervieweeName"));
        visit.addProperty("intervieweePhone", Router.str(user, "phone"));
        visit.add("deviceList", devices);
        store.list("visitors").add(visit);
        return Router.str(visit, "id");
    }

    /** The user's reservations, newest visit first, one page of them; size is the total that matched. */
    private JsonObject list(JsonObject body, String phone) {
        Integer status = body.has("status") && !body.get("status").isJsonNull() ? body.get("status").getAsInt() : null;
        Long from = longOrNull(body, "startTime");
        Long to = longOrNull(body, "endTime");
        List<JsonObject> matched = new ArrayList<>();
        for (JsonElement e : store.list("visitors")) {
            JsonObject visit = withStatus(e.getAsJsonObject());
            int current = visit.get("status").getAsInt();
            long time = visit.get("visitorTime").getAsLong();
            if (phone.equals(Router.str(visit, "ownerPhone"))
                    && (status == null || (status == 99 ? current == 3 || current == 4 : current == status))
                    && (from == null || time >= from) && (to == null || time < to)) {
                matched.add(visit);
            }
        }
        matched.sort((a, b) -> Long.compare(b.get("visitorTime").getAsLong(), a.get("visitorTime").getAsLong()));
        int pageSize = body.has("pageSize") ? Math.max(1, body.get("pageSize").getAsInt()) : 10;
        int pageNum = body.has("pageNum") ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
        JsonArray records = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (int i = (pageNum - 1) * pageSize; i < Math.min(matched.size(), pageNum * pageSize); i++) {
            JsonObject visit = matched.get(i);
            JsonObject row = new JsonObject();
            for (String field : new String[]{"id", "facePic", "visitorName", "visitorPhone", "visitorTime", "status"}) {
                row.add(field, visit.get(field));
            }
            row.addProperty("visitorTimeStr", day.format(new Date(visit.get("visitorTime").getAsLong())) + " "
                    + Router.str(visit, "timeInterval").replace("=", "-"));
            records.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("records", records);
        result.addProperty("size", matched.size());
        return result;
    }

    /** Marks a reservation 已失效 once its day is over while it is still 待填写 or 待访问. */
    private static JsonObject withStatus(JsonObject visit) {
        int status = visit.get("status").getAsInt();
        if ((status == 1 || status == 2) && morning(visit.get("visitorTime").getAsLong()) + DAY <= System.currentTimeMillis()) {
            visit.addProperty("status", 4);
        }
        return visit;
    }

    /** "HH:mm:ss=HH:mm:ss" as milliseconds after midnight, or null when it is not of that form. */
    private static long[] interval(String text) {
        String[] parts = text == null ? new String[0] : text.split("=");
        if (parts.length != 2) {
            return null;
        }
        long[] result = new long[2];
        for (int i = 0; i < 2; i++) {
            String[] hms = parts[i].split(":");
            if (hms.length != 3) {
                return null;
            }
            try {
                result[i] = ((Integer.parseInt(hms[0]) * 60L + Integer.parseInt(hms[1])) * 60 + Integer.parseInt(hms[2])) * 1000;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return result;
    }

    private static long morning(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static Long longOrNull(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsLong() : null;
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
