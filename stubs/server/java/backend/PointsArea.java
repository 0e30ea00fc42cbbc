// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * PointsApi: a user's balance is the sum of his point records, the month's sum those since the 1st.
 * Collection "pointRecords" (points.json; "daysAgo" becomes createTime when loaded).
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
