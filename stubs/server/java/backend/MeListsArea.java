// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The Me tab's lists, each the caller's own: CouponApi (coupons), OrderApi (orders, cancel), BikeApi (vehicles and
 * their gate records). Collections "coupons", "orders", "vehicles", "accessRecords" (me_lists.json; "hoursAgo" and
 * "daysLeft" become times when loaded). Pictures named "pic/..." are drawn under GET /files/pic/ (no camera here).
 */
public class MeListsArea {
    private static final long HOUR = 3600 * 1000;
    private final Store store;

    MeListsArea(Store store, Router router, HttpServer http) {
        this.store = store;
        store.load("/backend/me_lists.json");
        long now = System.currentTimeMillis();
        for (String collection : new String[]{"coupons", "orders", "accessRecords"}) {
            for (JsonElement e : store.list(collection)) {
                JsonObject item = e.getAsJsonObject();
                long time = now - item.remove("hoursAgo").getAsLong() * HOUR;
                item.addProperty(collection.equals("coupons") ? "beginTime" : collection.equals("orders") ? "createTime" : "time", time);
                if (item.has("daysLeft")) {
                    item.addProperty("endTime", now + item.remove("daysLeft").getAsLong() * 24 * HOUR);
                }
            }
        }

        router.post("coupon/getList", (body, s) -> page(body, mine("coupons", s, c -> c.get("endTime").getAsLong() > now), "endTime", false));
        router.post("order/getOrderList", (body, s) -> {
            JsonElement status = body.get("status");
            return page(body, mine("orders", s, o -> status == null || status.isJsonNull()
                    || o.get("orderState").getAsInt() == status.getAsInt()), "createTime", true);
        });
        router.post("order/cancelOrder", (body, s) -> {
            JsonObject order = store.find("orders", "id", Router.str(body, "id"));
            if (order == null || !Router.str(order, "phone").equals(Router.str(s.user, "phone"))) {
                throw Router.refuse("订单不存在");
            }
            if (order.get("orderState").getAsInt() != 1) {
                throw Router.refuse("只有待支付的订单可以取消");
            }
            order.addProperty("orderState", 3);
            return true;
        });
        router.post("ebike/getMyEbikeList", (body, s) -> page(body, mine("vehicles", s, v -> true), "createTime", true).get("records"));
        router.post("ebike/getAccessRecordList", (body, s) -> records(body, s, 0, "passTime"));
        router.post("ebike/getCarAccessRecordList", (body, s) -> records(body, s, 1, "outTime"));
        http.createContext("/files/pic/", ex -> {
            String name = ex.getRequestURI().getPath();
            BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
            var g = image.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
            g.fillRect(0, 0, 120, 80);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            Router.send(ex, 200, "image/png", out.toByteArray());
        });
    }

    /** The caller's items of a collection that pass the filter. */
    private List<JsonObject> mine(String collection, Router.Session s, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list(collection)) {
            JsonObject item = e.getAsJsonObject();
            if (Router.str(item, "phone").equals(Router.str(s.user, "phone")) && filter.test(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /** Gate records of the caller's vehicles of this type, limited to the plateNo / tagNo sent; the time as field. */
    private JsonObject records(JsonObject body, Router.Session s, int type, String timeField) {
        String plateNo = Router.str(body, "plateNo");
        String tagNo = Router.str(body, "tagNo");
        List<JsonObject> vehicles = mine("vehicles", s, v -> v.get("type").getAsInt() == type
                && (plateNo == null || plateNo.equals(Router.str(v, "plateNo"))) && (tagNo == null || tagNo.equals(Router.str(v, "tagNo"))));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("accessRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (vehicles.stream().anyMatch(v -> Router.str(v, "plateNo").equals(Router.str(r, "plateNo")))) {
                JsonObject record = new JsonObject();
                record.add(timeField, r.get("time"));
                record.add("outPic", r.get("outPic"));
                list.add(record);
            }
        }
        return page(body, list, timeField, true);
    }

    /** One page (pageNum from 1, pageSize default 10) as {records, size}, sorted by the field. */
    private static JsonObject page(JsonObject body, List<JsonObject> items, String sortField, boolean newestFirst) {
        Comparator<JsonObject> order = Comparator.comparingLong(i -> i.get(sortField).getAsLong());
        items.sort(newestFirst ? order.reversed() : order);
        int pageNum = body.has("pageNum") ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
        int pageSize = body.has("pageSize") ? Math.max(1, body.get("pageSize").getAsInt()) : 10;
        JsonArray records = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(items.size(), pageNum * pageSize); i++) {
            records.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("records", records);
        result.addProperty("size", items.size());
        return result;
    }
}
