// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * AddressBookApi: staff departments and student classes with their member counts, the members of one, and a
 * search by name across both, one page (pageNum, pageSize) at a time. Collections "departments", "classes" and
 * "contacts" (resources/backend/addressbook.json); a contact belongs to a department by "deptId" or to a class
 * by "classNo".
 */
public class AddressBookArea {
    private final Store store;

    AddressBookArea(Store store, Router router) {
        this.store = store;
        store.load("/backend/addressbook.json");

        router.post("addressBook/getDeptPhoneBookList", (body, s) -> groups("departments", "id", "deptId"));
        router.post("addressBook/getClassList", (body, s) -> groups("classes", "no", "classNo"));
        router.post("addressBook/getDeptPhoneBookL2List", (body, s) -> members("departments", "id", "deptId", Router.str(body, "no"), "院系不存在"));
        router.post("addressBook/getClassStudentList", (body, s) -> members("classes", "no", "classNo", Router.str(body, "no"), "班级不存在"));
        router.post("addressBook/search", (body, s) -> {
            String keyword = Router.str(body, "keyword");
            int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : Integer.MAX_VALUE;
            int skip = body.has("pageNum") ? (body.get("pageNum").getAsInt() - 1) * pageSize : 0;
            JsonArray found = new JsonArray();
            for (JsonElement e : store.list("contacts")) {
                if (Router.str(e.getAsJsonObject(), "name").contains(keyword == null ? "" : keyword.trim())
                        && skip-- <= 0 && found.size() < pageSize) {
                    found.add(contact(e.getAsJsonObject()));
                }
            }
            return found;
        });
    }

    /** Each department or class with "num", the count of contacts whose link field holds its key. */
    private JsonArray groups(String collection, String key, String link) {
        JsonArray result = new JsonArray();
        for (JsonElement e : store.list(collection)) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            group.addProperty("num", members(collection, key, link, Router.str(group, key), null).size());
            result.add(group);
        }
        return result;
    }

    private JsonArray members(String collection, String key, String link, String value, String unknown) {
        if (unknown != null && store.find(collection, key, value) == null) {
            throw Router.refuse(unknown);
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : store.list("contacts")) {
            if (value.equals(Router.str(e.getAsJsonObject(), link))) {
                result.add(contact(e.getAsJsonObject()));
            }
        }
        return result;
    }

    private static JsonObject contact(JsonObject c) {
        JsonObject result = new JsonObject();
        result.add("name", c.get("name"));
        result.add("phone", c.get("phone"));
        result.add("photo", c.get("photo"));
        return result;
    }
}
