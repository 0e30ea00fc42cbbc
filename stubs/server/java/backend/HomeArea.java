// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * CommonApi ads, notices and news, ApplicationApi home services, and the campus web pages they link to
 * (GET /pages/name). Collections "ads", "notices", "news", "homeApps", "pages" (resources/backend/home.json).
 * A link that starts with "/" is a page of this server.
 */
public class HomeArea {
    private final Store store;
    private final CampusServer server;

    HomeArea(Store store, Router router, HttpServer http, CampusServer server) {
        this.store = store;
        this.server = server;
        store.load("/backend/home.json");

        router.post("ads/getList", (body, s) -> links(where("ads", "useCase", body, 0)));
        router.post("notice/getList", (body, s) -> page(where("notices", "noticeType", body, 1), body, "updateTime"));
        router.post("news/getNewsPage", (body, s) -> page(where("news", "newsType", body, 1), body, "updateTime"));
        router.post("app_service/getHomeAppList", (body, s) -> links(items("homeApps")));
        http.createContext("/pages/", ex -> {
            JsonObject page = store.find("pages", "path", ex.getRequestURI().getPath().substring("/pages/".length()));
            if (!"GET".equals(ex.getRequestMethod()) || page == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            Router.send(ex, 200, "text/html; charset=utf-8", Router.str(page, "html").getBytes(StandardCharsets.UTF_8));
        });
    }

    private List<JsonObject> items(String collection) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.list(collection)) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    /** The items whose field equals the body's value of it (or fallback when the body has none). */
    private List<JsonObject> where(String collection, String field, JsonObject body, int fallback) {
        int wanted = body.has(field) ? body.get(field).getAsInt() : fallback;
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : items(collection)) {
            if (item.get(field).getAsInt() == wanted) {
                items.add(item);
            }
        }
        return items;
    }

    /** Copies of the items with each link to this server's pages made absolute. */
    private List<JsonObject> links(List<JsonObject> items) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject copy = item.deepCopy();
            String link = Router.str(copy, "linkUrl");
            if (link != null && link.startsWith("/")) {
                copy.addProperty("linkUrl", server.baseUrl() + link.substring(1));
            }
            result.add(copy);
        }
        return result;
    }

    /** One page (pageNum from 1, pageSize default 10) of the items, newest (by timeField) first. */
    static JsonObject page(List<JsonObject> items, JsonObject body, String timeField) {
        items.sort(Comparator.comparingLong((JsonObject item) -> item.get(timeField).getAsLong()).reversed());
        int pageNum = body.has("pageNum") ? body.get("pageNum").getAsInt() : 1;
        int pageSize = body.has("pageSize") && body.get("pageSize").getAsInt() > 0 ? body.get("pageSize").getAsInt() : 10;
        JsonArray records = new JsonArray();
        for (int i = Math.max(pageNum - 1, 0) * pageSize; i < items.size() && records.size() < pageSize; i++) {
            records.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("records", records);
        result.addProperty("size", pageSize);
        return result;
    }
}
