// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;

/**
 * The Me tab's CommonApi calls: version check, feedback; and the pages and files they lead to:
 * GET /protocol/{user,privacy}.html and the APK of each version under GET /files/apk/ (below the file host).
 * Collections "versions", "protocols", "feedbacks" (me.json).
 */
public class MeArea {
    private final Store store;

    MeArea(Store store, Router router, HttpServer http) {
        this.store = store;
        store.load("/backend/me.json");

        router.post("version/checkVersion", (body, s) -> {
            int current;
            try {
                current = Integer.parseInt(Router.str(body, "currentVersionCode"));
            } catch (NumberFormatException e) {
                throw Router.refuse("版本号格式错误");
            }
            JsonObject newest = null;
            for (JsonElement e : store.list("versions")) {
                JsonObject v = e.getAsJsonObject();
                int code = v.get("versionCode").getAsInt();
                if (v.get("osType").getAsInt() == Integer.parseInt(Router.str(body, "osType"))
                        && code > current && (newest == null || code > newest.get("versionCode").getAsInt())) {
                    newest = v;
                }
            }
            JsonObject result = new JsonObject();
            if (newest != null) {
                result.addProperty("apkUrl", "apk/" + Router.str(newest, "file"));
                result.add("name", newest.get("name"));
                result.add("content", newest.get("content"));
            }
            return result;
        });
        router.post("feedback/submit", (body, s) -> {
            String content = Router.str(body, "content");
            if (content == null || content.trim().isEmpty()) {
                throw Router.refuse("反馈内容不能为空");
            }
            body.remove("authParams");
            body.add("phone", s.user.get("phone"));
            store.list("feedbacks").add(body);
            return true;
        });
        http.createContext("/protocol/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/protocol/".length()).replace(".html", "");
            JsonObject page = store.find("protocols", "name", name);
            if (!"GET".equals(ex.getRequestMethod()) || page == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + Router.str(page, "title") + "</title></head><body>"
                    + Router.str(page, "body") + "</body></html>";
            Router.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/files/apk/", ex -> {
            String file = ex.getRequestURI().getPath().substring("/files/apk/".length());
            JsonObject version = store.find("versions", "file", file);
            if (!"GET".equals(ex.getRequestMethod()) || version == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            Router.send(ex, 200, "application/vnd.android.package-archive", apk(version));
        });
    }

    /** The package of a version: its bytes are made from the version's name (a build server is not rebuilt). */
    private static byte[] apk(JsonObject version) {
        return ("smart campus " + Router.str(version, "name") + "\n").repeat(4096).getBytes(StandardCharsets.UTF_8);
    }

    /** The feedback stored so far. */
    JsonArray feedbacks() {
        return store.list("feedbacks");
    }
}
