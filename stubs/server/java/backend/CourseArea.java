// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.MonthDay;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * ClassScheduleApi: the term that holds today (times in milliseconds), and the caller's courses on the day of a
 * given time: those they teach ("teacherPhone") and those of their class (the address book's "contacts" give a
 * student's "classNo"). Collections "terms" (month-day ranges that cover the year), "sections" ("HH:mm-HH:mm" of
 * sections 1-10) and "courses" (resources/backend/course.json).
 */
public class CourseArea {
    private final Store store;

    CourseArea(Store store, Router router) {
        this.store = store;
        store.load("/backend/course.json");

        router.post("schoolTime/getCurrentSchoolTime", (body, s) -> term(LocalDate.now()));
        router.post("course/getClassSchedule", (body, s) -> {
            JsonElement time = body.get("time");
            if (time == null || time.isJsonNull()) {
                throw Router.refuse("请选择日期");
            }
            return courses(s.user, Instant.ofEpochMilli(time.getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate());
        });
    }

    private JsonObject term(LocalDate day) {
        for (JsonElement e : store.list("terms")) {
            JsonObject t = e.getAsJsonObject();
            MonthDay from = MonthDay.parse("--" + Router.str(t, "begin"));
            MonthDay to = MonthDay.parse("--" + Router.str(t, "end"));
            for (int year = day.getYear() - 1; year <= day.getYear(); year++) {
                LocalDate begin = from.atYear(year);
                LocalDate end = to.atYear(to.isBefore(from) ? year + 1 : year);
                if (!day.isBefore(begin) && !day.isAfter(end)) {
                    int first = year + t.get("schoolYearFrom").getAsInt();
                    JsonObject result = new JsonObject();
                    result.addProperty("beginTime", millis(begin));
                    result.addProperty("endTime", millis(end));
                    result.addProperty("years", first + "-" + (first + 1));
                    result.add("term", t.get("term"));
                    return result;
                }
            }
        }
        throw Router.refuse("当前不在学期内");
    }

    private JsonArray courses(JsonObject user, LocalDate day) {
        String phone = Router.str(user, "phone");
        JsonObject contact = store.find("contacts", "phone", phone);
        String classNo = contact == null ? null : Router.str(contact, "classNo");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("courses")) {
            JsonObject c = e.getAsJsonObject();
            boolean mine = phone.equals(Router.str(c, "teacherPhone")) || (classNo != null && classNo.equals(Router.str(c, "classNo")));
            if (mine && c.get("weekday").getAsInt() == day.getDayOfWeek().getValue()) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparingInt(c -> c.get("section").getAsInt()));
        JsonArray result = new JsonArray();
        for (JsonObject c : found) {
            int section = c.get("section").getAsInt();
            String[] times = store.list("sections").get(section - 1).getAsString().split("-");
            JsonObject teacher = store.find("users", "phone", Router.str(c, "teacherPhone"));
            JsonObject group = store.find("classes", "no", Router.str(c, "classNo"));
            JsonObject course = new JsonObject();
            course.add("courseName", c.get("courseName"));
            course.add("className", group == null ? null : group.get("name"));
            course.add("classroom", c.get("classroom"));
            course.addProperty("beginTime", times[0]);
            course.addProperty("endTime", times[1]);
            course.add("teacherName", teacher.get("realName"));
            course.add("teacherPic", teacher.get("headPic"));
            course.addProperty("status", status(day, LocalTime.parse(times[0]), LocalTime.parse(times[1])));
            course.addProperty("section", section);
            result.add(course);
        }
        return result;
    }

    /** 0 not started, 1 in class, 2 ended. */
    private static int status(LocalDate day, LocalTime begin, LocalTime end) {
        LocalDate today = LocalDate.now();
        LocalTime now = LocalTime.now();
        if (day.isBefore(today) || (day.equals(today) && now.isAfter(end))) {
            return 2;
        }
        return day.isAfter(today) || now.isBefore(begin) ? 0 : 1;
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
