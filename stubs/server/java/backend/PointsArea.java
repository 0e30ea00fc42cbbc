// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * PointsApi: a user's balance is the sum of his point records, the month's sum the gains since the 1st; the
 * detail list pages his records (optionally of one type); the leaderboard ranks all users by balance.
 * Collections "pointRecords" ("daysAgo" becomes createTime when loaded), "pointTypes", "pointDescription" (points.json).
 */
public class PointsArea {
    private final Store store;

    PointsArea(Store store, Router router) {
        this.store = store;
        store.load("/backend/points.json");
        long now = System.currentTimeMillis();
        for (JsonElement e : store.list("pointRecords")) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("createTime", now - r.remove("daysAgo").getAsLong() * 24 * 3600 * 1000);
        }

        router.post("points/getPoints", (body, s) -> {
            Calendar month = Calendar.getInstance();
            month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
            int balance = 0;
            int monthSum = 0;
            for (JsonObject r : records(Router.str(s.user, "phone"))) {
                int points = r.get("points").getAsInt();
                balance += points;
                if (r.get("createTime").getAsLong() >= month.getTimeInMillis() && points > 0) {
                    monthSum += points;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("balance", balance);
            result.addProperty("monthSum", monthSum);
            return result;
        });
        router.post("points/getPointsSum", (body, s) -> String.valueOf(balance(Router.str(s.user, "phone"))));
        router.post("points/getPointTypeList", (body, s) -> store.list("pointTypes"));
        router.post("points/getPointLeaveDescription", (body, s) -> store.list("pointDescription").get(0));
        router.post("points/getPointsDetailList", (body, s) -> {
            JsonElement type = body.get("type");
            int pageNum = body.has("pageNum") ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
            int pageSize = body.has("pageSize") ? Math.max(1, body.get("pageSize").getAsInt()) : 10;
            JsonArray page = new JsonArray();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : records(Router.str(s.user, "phone"))) {
                if (type == null || type.isJsonNull() || r.get("type").getAsInt() == type.getAsInt()) {
                    list.add(r);
                }
            }
            for (int i = (pageNum - 1) * pageSize; i < Math.min(list.size(), pageNum * pageSize); i++) {
                JsonObject r = list.get(i);
                JsonObject row = new JsonObject();
                row.add("points", r.get("points"));
                row.add("typeCn", store.find("pointTypes", "type", r.get("type").getAsString()).get("name"));
                row.add("createTime", r.get("createTime"));
                page.add(row);
            }
            JsonObject result = new JsonObject();
            result.add("records", page);
            return result;
        });
        router.post("points/getPointsLeaderboard", (body, s) -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement e : store.list("users")) {
                users.add(e.getAsJsonObject());
            }
            users.sort(Comparator.comparingInt((JsonObject u) -> balance(Router.str(u, "phone"))).reversed());
            JsonArray board = new JsonArray();
            for (JsonObject u : users) {
                JsonObject row = new JsonObject();
                row.add("name", u.get("realName"));
                row.addProperty("point", balance(Router.str(u, "phone")));
                board.add(row);
            }
            JsonObject result = new JsonObject();
            result.add("leaderboardList", board);
            result.addProperty("title", "我的排名");
            result.addProperty("myRank", users.indexOf(s.user) + 1);
            return result;
        });
    }

    private int balance(String phone) {
        return records(phone).stream().mapToInt(r -> r.get("points").getAsInt()).sum();
    }

    /** The user's records, newest first. */
    private List<JsonObject> records(String phone) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("pointRecords")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return list;
    }
}
