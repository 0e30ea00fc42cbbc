// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * NoticeApi: each user's notifications (type 0) and alarms (type 1), their read marks (readStatus 0 unread,
 * 1 read) and unread counts. Collection "messages" (resources/backend/message.json), owner in "phone".
 */
public class MessageArea {
    private final Store store;

    MessageArea(Store store, Router router) {
        this.store = store;
        store.load("/backend/message.json");

        router.post("notify-message/getList", (body, s) -> {
            String keyword = Router.str(body, "keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject message : messages(s, body)) {
                if (keyword == null || Router.str(message, "title").contains(keyword)
                        || Router.str(message, "content").contains(keyword)) {
                    found.add(message);
                }
            }
            return HomeArea.page(found, body, "createTime");
        });
        router.post("notify-message/getUnreadCount", (body, s) -> {
            int unread = 0;
            for (JsonObject message : messages(s, body)) {
                unread += 1 - message.get("readStatus").getAsInt();
            }
            return unread;
        });
        router.post("notify-message/onClickHasRead", (body, s) -> {
            for (JsonObject message : messages(s, body)) {
                message.addProperty("readStatus", 1);
            }
            return true;
        });
        router.post("notify-message/hasRead", (body, s) -> {
            JsonObject message = store.find("messages", "id", Router.str(body, "id"));
            if (message == null || !Router.str(message, "phone").equals(Router.str(s.user, "phone"))) {
                throw Router.refuse("消息不存在");
            }
            message.addProperty("readStatus", 1);
            return true;
        });
    }

    /** The caller's messages of the body's type (0 when absent). */
    private List<JsonObject> messages(Router.Session s, JsonObject body) {
        int type = body.has("type") ? body.get("type").getAsInt() : 0;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list("messages")) {
            JsonObject message = e.getAsJsonObject();
            if (Router.str(message, "phone").equals(Router.str(s.user, "phone")) && message.get("type").getAsInt() == type) {
                mine.add(message);
            }
        }
        return mine;
    }
}
