// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * CardApi, WalletApi: the one-card wallet of each user (collection "wallets" by studentNo: giftMoney, depositMoney)
 * and its transactions (collection "payOrders": studentNo, orderCode, orderType, realMoney, payTime, status).
 * Status 2 is a settled transaction, the one the wallet lists; a recharge waits with status 0 until the payment
 * service (Alipay or WeChat, not rebuilt) reports it paid on i-pass/payNotify, which credits depositMoney.
 */
public class WalletArea {
    static final int PAGE_SIZE = 10;
    static final int SETTLED = 2;
    private static final int UNPAID = 0;
    private static final int RECHARGE = 5;
    private static final int WECHAT = 2;
    private static final int ALIPAY = 3;
    /** The app id the app registers with WeChat (PlatformConfig.WEXIN.APP_ID), and the merchant's signing key. */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String MERCHANT_ID = "1900000109";
    private static final String SIGN_KEY = "campus-stand-in-key";

    private final Store store;
    private final AtomicInteger sequence = new AtomicInteger();

    WalletArea(Store store, Router router) {
        this.store = store;
        store.load("/backend/wallet.json");

        router.post("i-pass/getUserAccount", (body, s) -> {
            JsonObject wallet = wallet(s.user);
            JsonObject account = new JsonObject();
            account.add("giftMoney", wallet.get("giftMoney"));
            account.add("depositMoney", wallet.get("depositMoney"));
            return account;
        });
        router.post("i-pass/getPayOrderList", (body, s) -> {
            String month = Router.str(body, "date");
            int status = body.has("status") ? body.get("status").getAsInt() : SETTLED;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : store.list("payOrders")) {
                JsonObject order = e.getAsJsonObject();
                if (owns(s.user, order) && order.get("status").getAsInt() == status
                        && new SimpleDateFormat("yyyy-MM").format(new Date(order.get("payTime").getAsLong())).equals(month)) {
                    rows.add(order);
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("payTime").getAsLong()).reversed());
            return page(rows, body);
        });
        router.post("i-pass/walletRecharge", (body, s) -> {
            BigDecimal amount = money(body, "amount");
            if (amount.signum() <= 0) {
                throw Router.refuse("请输入正确的金额");
            }
            int payMethod = body.has("payMethod") ? body.get("payMethod").getAsInt() : 0;
            if (payMethod != WECHAT && payMethod != ALIPAY) {
                throw Router.refuse("不支持的支付方式");
            }
            String orderCode = record(s.user, RECHARGE, amount, UNPAID);
            JsonObject result = new JsonObject();
            result.addProperty("orderId", orderCode);
            result.addProperty("tradeParam", payMethod == ALIPAY ? alipayOrder(orderCode, amount) : wechatOrder(orderCode));
            return result;
        });
        // called by the payment service once the payer has paid: settles the recharge and credits the wallet, once
        router.open("i-pass/payNotify", (body, s) -> {
            JsonObject order = store.find("payOrders", "orderCode", Router.str(body, "orderId"));
            if (order == null || order.get("orderType").getAsInt() != RECHARGE) {
                throw Router.refuse("订单不存在");
            }
            if (order.get("status").getAsInt() == UNPAID) {
                order.addProperty("status", SETTLED);
                order.addProperty("payTime", System.currentTimeMillis());
                JsonObject wallet = wallet(store.find("users", "studentNo", Router.str(order, "studentNo")));
                wallet.addProperty("depositMoney", money(wallet, "depositMoney").add(money(order, "realMoney")));
            }
            return true;
        });
    }

    /** The user's wallet; a user without one starts with an empty wallet. */
    JsonObject wallet(JsonObject user) {
        JsonObject wallet = store.find("wallets", "studentNo", Router.str(user, "studentNo"));
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("studentNo", Router.str(user, "studentNo"));
            wallet.addProperty("giftMoney", BigDecimal.ZERO);
            wallet.addProperty("depositMoney", BigDecimal.ZERO);
            store.list("wallets").add(wallet);
        }
        return wallet;
    }

    /** Adds a transaction of the user and returns its order code. */
    String record(JsonObject user, int orderType, BigDecimal amount, int status) {
        JsonObject order = new JsonObject();
        String code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", sequence.incrementAndGet());
        order.addProperty("studentNo", Router.str(user, "studentNo"));
        order.addProperty("orderCode", code);
        order.addProperty("orderType", orderType);
        order.addProperty("realMoney", amount);
        order.addProperty("payTime", status == SETTLED ? System.currentTimeMillis() : 0);
        order.addProperty("status", status);
        store.list("payOrders").add(order);
        return code;
    }

    static boolean owns(JsonObject user, JsonObject item) {
        return Router.str(user, "studentNo").equals(Router.str(item, "studentNo"));
    }

    /** A member holding an amount of money, to the cent; 0 when absent. */
    static BigDecimal money(JsonObject body, String name) {
        JsonElement e = body.get(name);
        BigDecimal value = e == null || e.isJsonNull() ? BigDecimal.ZERO : e.getAsBigDecimal();
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    /** Page pageNum (from 1) of the rows, PAGE_SIZE a page: {records, size = the number of all rows}. */
    static JsonObject page(List<JsonObject> rows, JsonObject body) {
        int pageNum = body.has("pageNum") ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
        JsonArray records = new JsonArray();
        for (int i = (pageNum - 1) * PAGE_SIZE; i < Math.min(rows.size(), pageNum * PAGE_SIZE); i++) {
            records.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("records", records);
        result.addProperty("size", rows.size());
        return result;
    }

    /** Alipay's order string: the order's fields and their signature. */
    private static String alipayOrder(String orderCode, BigDecimal amount) {
        String fields = "out_trade_no=" + orderCode + "&total_amount=" + amount + "&subject=钱包充值";
        return fields + "&sign=" + md5(fields + "&key=" + SIGN_KEY);
    }

    /** WeChat's app payment request (JSON), signed as WeChat signs it: MD5 of the sorted fields and the key, upper case. */
    private static String wechatOrder(String orderCode) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", WECHAT_APP_ID);
        fields.put("partnerid", MERCHANT_ID);
        fields.put("prepayid", "wx" + orderCode);
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        fields.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        JsonObject json = new JsonObject();
        fields.forEach(json::addProperty);
        json.addProperty("sign", md5(text + "key=" + SIGN_KEY).toUpperCase());
        return json.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
