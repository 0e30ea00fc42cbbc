// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** CommonApi files: upload (multipart) into memory, GET /files/name, and the file host prefix. */
public class FileArea {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    FileArea(Router router, HttpServer http, CampusServer server) {
        router.open("minio-file/getMinioHost", (body, s) -> server.baseUrl() + "files/");
        router.upload("minio-file/fileUpload", (body, contentType, s) -> store(body, contentType));
        http.createContext("/files/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/files/".length());
            byte[] bytes = files.get(name);
            if (!"GET".equals(ex.getRequestMethod()) || bytes == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            String type = URLConnection.guessContentTypeFromName(name);
            Router.send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
        });
    }

    /** Keeps the first part of a multipart body under a new name with the original extension. */
    private String store(byte[] body, String contentType) {
        Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
        // ISO-8859-1 maps each byte to one char, so string indexes are byte indexes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = boundary.find() ? text.indexOf("--" + boundary.group(1)) : -1;
        int headersEnd = start < 0 ? -1 : text.indexOf("\r\n\r\n", start);
        int end = headersEnd < 0 ? -1 : text.indexOf("\r\n--" + boundary.group(1), headersEnd);
        if (end < 0) {
            throw Router.refuse("文件上传失败");
        }
        Matcher filename = FILENAME.matcher(text.substring(start, headersEnd));
        String original = filename.find() ? filename.group(1) : "";
        int dot = original.lastIndexOf('.');
        String name = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : original.substring(dot));
        byte[] bytes = new byte[end - headersEnd - 4];
        System.arraycopy(body, headersEnd + 4, bytes, 0, bytes.length);
        files.put(name, bytes);
        return name;
    }
}
