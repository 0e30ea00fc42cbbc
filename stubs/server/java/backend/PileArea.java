// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * PileApi: the charging piles ("piles": name, address, rate = distance in km, counts = price per kWh,
 * latTransform/lngTransform) and the monthly cards offered to the caller's role ("monthCards", "roles").
 */
public class PileArea {

    PileArea(Store store, Router router) {
        store.load("/backend/pile.json");

        router.post("chargingDeviceControlRestService/getChargingDeviceControlList", (body, s) -> store.list("piles"));
        router.post("chargingMonthCard/getList", (body, s) -> {
            JsonArray cards = new JsonArray();
            for (JsonElement e : store.list("monthCards")) {
                if (e.getAsJsonObject().getAsJsonArray("roles").contains(s.user.get("roleType"))) {
                    cards.add(e);
                }
            }
            return cards;
        });
    }
}
