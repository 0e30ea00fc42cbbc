// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes POST paths to handlers and wraps every answer in {"code", "message", "data"} (HTTP 200).
 * Handlers added with post() need a valid "token" header, those added with open() do not.
 * A handler refuses an input by throwing refuse("message") (code 400).
 */
public class Router implements HttpHandler {
    public interface Handler {
        Object handle(JsonObject body, Session session);
    }

    public interface UploadHandler {
        Object handle(byte[] body, String contentType, Session session);
    }

    /** The caller's token and user; null for open() handlers. */
    public static class Session {
        public final String token;
        public final JsonObject user;

        Session(String token, JsonObject user) {
            this.token = token;
            this.user = user;
        }
    }

    public static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, UploadHandler> uploads = new HashMap<>();
    private final Map<String, Boolean> needsToken = new HashMap<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    public void post(String path, Handler handler) {
        handlers.put(path, handler);
        needsToken.put(path, true);
    }

    public void open(String path, Handler handler) {
        handlers.put(path, handler);
        needsToken.put(path, false);
    }

    public void upload(String path, UploadHandler handler) {
        uploads.put(path, handler);
        needsToken.put(path, true);
    }

    public static Refused refuse(String message) {
        return new Refused(400, message);
    }

    /** Starts a session for the user and returns its new token. */
    public String login(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    public void logout(String token) {
        sessions.remove(token);
    }

    /** A string member of the body, or null when absent. */
    public static String str(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (!"POST".equals(ex.getRequestMethod()) || !needsToken.containsKey(path)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] raw = ex.getRequestBody().readAllBytes();
        JsonObject reply = new JsonObject();
        try {
            Session session = null;
            if (needsToken.get(path)) {
                String token = ex.getRequestHeaders().getFirst("token");
                JsonObject user = token == null ? null : sessions.get(token);
                if (user == null) {
                    throw new Refused(401, "登录已过期，请重新登录");
                }
                session = new Session(token, user);
            }
            Object data;
            if (uploads.containsKey(path)) {
                data = uploads.get(path).handle(raw, ex.getRequestHeaders().getFirst("Content-Type"), session);
            } else {
                data = handlers.get(path).handle(parse(raw), session);
            }
            reply.addProperty("code", 200);
            reply.addProperty("message", "success");
            reply.add("data", GSON.toJsonTree(data));
        } catch (Refused r) {
            reply.addProperty("code", r.code);
            reply.addProperty("message", r.getMessage());
            reply.add("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.addProperty("code", 500);
            reply.addProperty("message", "服务器错误");
            reply.add("data", null);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject parse(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8);
        try {
            return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw refuse("请求格式错误");
        }
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
