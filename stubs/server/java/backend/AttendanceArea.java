// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * AttendanceApi and the face check of UserApi. Collections "areas" (type 1 dorm, 2 teacher; "phones" it
 * applies to; "pointsInfo" as the app reads it: [{"maps": [[lng, lat], ...]}]) and "attendance" (one
 * record per user, kind and day). A sign-in is in its area when the position sent lies inside one of the
 * user's areas: a dorm record is then 1 normal, else 3 absent; a teacher record 1 normal, else 4 absent
 * (TeacherStatusType). Faces are kept per user ("facePic") and a check passes for the same picture.
 */
public class AttendanceArea {
    private static final String DORM = "dorm";
    private static final String TEACHER = "teacher";

    private final Store store;

    AttendanceArea(Store store, Router router) {
        this.store = store;
        store.load("/backend/attendance.json");

        router.post("area/getList", (body, s) -> areas(s.user, body.get("type").getAsInt()));
        router.post("attendance/signInForDorm", (body, s) -> signIn(s.user, body, DORM, 1, 1, 3));
        router.post("attendance/signIn", (body, s) -> signIn(s.user, body, TEACHER, 2, 1, 4));
        router.post("attendance/getDormAttendanceMonthStatistics", (body, s) -> month(s.user, DORM, date(body)));
        router.post("attendance/getDormAttendanceList", (body, s) -> month(s.user, DORM, date(body)));
        router.post("attendance/getTeacherAttendanceMonthStatistics", (body, s) -> month(s.user, TEACHER, date(body)));
        router.post("attendance/getListForTeacher", (body, s) -> {
            JsonArray list = new JsonArray();
            for (JsonObject record : records(s.user, TEACHER, date(body))) {
                JsonObject row = new JsonObject();
                row.add("attendanceTime", record.get("time"));
                row.add("realName", s.user.get("realName"));
                row.add("status", record.get("status"));
                row.add("address", record.get("address"));
                list.add(row);
            }
            return list;
        });
        router.post("face/registerFace", (body, s) -> {
            s.user.addProperty("facePic", photo(body));
            JsonObject result = new JsonObject();
            result.add("phone", s.user.get("phone"));
            result.add("realname", s.user.get("realName"));
            result.add("headPic", s.user.get("headPic"));
            result.addProperty("token", s.token);
            return result;
        });
        router.post("face/faceAuth", (body, s) -> {
            String face = Router.str(s.user, "facePic");
            if (face == null) {
                throw new Router.Refused(404, "尚未录入人脸");
            }
            return face.equals(photo(body));
        });
    }

    private static String date(JsonObject body) {
        String date = Router.str(body, "date");
        if (date == null || !date.matches("\\d{4}-\\d{2}(-\\d{2})?")) {
            throw Router.refuse("日期格式错误");
        }
        return date;
    }

    private static String photo(JsonObject body) {
        String photo = Router.str(body, "photo");
        if (photo == null || photo.isEmpty()) {
            throw Router.refuse("未获取到人脸照片");
        }
        return photo;
    }

    private JsonArray areas(JsonObject user, int type) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("areas")) {
            JsonObject area = e.getAsJsonObject();
            if (area.get("type").getAsInt() == type && area.getAsJsonArray("phones").contains(user.get("phone"))) {
                list.add(area);
            }
        }
        return list;
    }

    /** Records the sign-in of today (a later one replaces it) and tells whether it was in the area. */
    private Object signIn(JsonObject user, JsonObject body, String kind, int areaType, int inStatus, int outStatus) {
        if (body.get("lat") == null || body.get("lng") == null) {
            throw Router.refuse("未获取到位置");
        }
        double lat = body.get("lat").getAsDouble();
        double lng = body.get("lng").getAsDouble();
        boolean inside = false;
        for (JsonElement e : areas(user, areaType)) {
            inside |= contains(e.getAsJsonObject(), lng, lat);
        }
        String today = LocalDate.now(ZoneId.systemDefault()).toString();
        JsonArray all = store.list("attendance");
        for (JsonObject old : records(user, kind, today)) {
            all.remove(old);
        }
        JsonObject record = new JsonObject();
        record.add("phone", user.get("phone"));
        record.addProperty("kind", kind);
        record.addProperty("date", today);
        record.addProperty("time", System.currentTimeMillis());
        record.addProperty("status", inside ? inStatus : outStatus);
        record.add("address", body.get("address"));
        all.add(record);
        return inside ? "签到成功" : "范围外签到";
    }

    private JsonObject month(JsonObject user, String kind, String date) {
        JsonArray list = new JsonArray();
        for (JsonObject record : records(user, kind, date)) {
            JsonObject bean = new JsonObject();
            bean.add("status", record.get("status"));
            bean.add("date", record.get("date"));
            list.add(bean);
        }
        JsonObject result = new JsonObject();
        result.add("attendanceList", list);
        return result;
    }

    /** The user's records of that kind whose day starts with date (a month or a day), in day order. */
    private List<JsonObject> records(JsonObject user, String kind, String date) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("attendance")) {
            JsonObject record = e.getAsJsonObject();
            if (record.get("phone").equals(user.get("phone")) && kind.equals(Router.str(record, "kind"))
                    && Router.str(record, "date").startsWith(date)) {
                list.add(record);
            }
        }
        list.sort((a, b) -> Router.str(a, "date").compareTo(Router.str(b, "date")));
        return list;
    }

    /** Whether (lng, lat) lies inside the area's polygon (even-odd rule). */
    private static boolean contains(JsonObject area, double lng, double lat) {
        JsonArray maps = JsonParser.parseString(Router.str(area, "pointsInfo")).getAsJsonArray()
                .get(0).getAsJsonObject().getAsJsonArray("maps");
        boolean inside = false;
        for (int i = 0, j = maps.size() - 1; i < maps.size(); j = i++) {
            double xi = maps.get(i).getAsJsonArray().get(0).getAsDouble();
            double yi = maps.get(i).getAsJsonArray().get(1).getAsDouble();
            double xj = maps.get(j).getAsJsonArray().get(0).getAsDouble();
            double yj = maps.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
