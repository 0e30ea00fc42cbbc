// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
// Seed users (resources/backend/seed.json) all have the password "abc12345" (stored as its MD5):
// 13800000001, 13800000005 students; 13800000002, 13800000006 staff; 13800000003 other inside; 13800000004 other outside.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The data: a fresh copy of seed.json per server, one top-level array per collection, changed in memory only. */
public class Store {
    private final JsonObject data;

    Store() {
        data = read("/backend/seed.json");
    }

    /** Adds the collections of an area's own seed file (a resource path such as "/backend/leave.json"). */
    public void load(String resource) {
        JsonObject more = read(resource);
        for (String collection : more.keySet()) {
            data.add(collection, more.get(collection));
        }
    }

    private static JsonObject read(String resource) {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public JsonArray list(String collection) {
        return data.getAsJsonArray(collection);
    }

    /** The first item of the collection whose field equals value, or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonElement e : list(collection)) {
            JsonObject item = e.getAsJsonObject();
            if (value != null && value.equals(Router.str(item, field))) {
                return item;
            }
        }
        return null;
    }
}
