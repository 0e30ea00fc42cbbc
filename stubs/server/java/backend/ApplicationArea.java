// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** ApplicationApi.getAppList: the services by catalog. Collection "catalogs" (resources/backend/application.json). */
public class ApplicationArea {

    ApplicationArea(Store store, Router router) {
        store.load("/backend/application.json");

        router.post("app_service/getList", (body, s) -> {
            List<JsonObject> catalogs = new ArrayList<>();
            for (JsonElement e : store.list("catalogs")) {
                catalogs.add(e.getAsJsonObject());
            }
            return catalogs;
        });
    }
}
