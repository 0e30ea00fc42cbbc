// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * WaterApi: each user's water and electricity meters (collection "meters" by studentNo: eleAccount, eleBalance,
 * waterAccount, watrBalance) and their bills ("bills": account, type 1 charge / 2 top-up, amount, time); a top-up
 * waits in "meterOrders" until it is paid from the one-card wallet with the pay password ("payPasswords":
 * studentNo, payPasswordMd5). pay/walletPay also pays an order of the Me tab ("orders": id, orderMoney,
 * orderState 1 unpaid / 2 paid).
 */
public class WaterArea {
    private static final int WATER = 1;
    private static final int CHARGE = 1;
    private static final int TOP_UP = 2;
    /** Transaction types of the wallet (PayOrderListResult.orderType). */
    private static final int WATER_BILL = 2;
    private static final int ELECTRICITY_BILL = 22;

    private final Store store;

    WaterArea(Store store, Router router, WalletArea wallet) {
        this.store = store;
        store.load("/backend/water.json");

        router.post("water-ele/getBalance", (body, s) -> meter(s.user));
        router.post("water-ele/getBillStatistics", (body, s) -> {
            BigDecimal out = BigDecimal.ZERO.setScale(2);
            BigDecimal in = BigDecimal.ZERO.setScale(2);
            for (JsonObject bill : bills(s.user, body)) {
                if (bill.get("type").getAsInt() == CHARGE) {
                    out = out.add(WalletArea.money(bill, "amount"));
                } else {
                    in = in.add(WalletArea.money(bill, "amount"));
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("outAmount", out);
            result.addProperty("inAmount", in);
            return result;
        });
        router.post("water-ele/getBillList", (body, s) -> WalletArea.page(bills(s.user, body), body));
        router.post("water-ele/recharge", (body, s) -> {
            BigDecimal amount = WalletArea.money(body, "amount");
            if (amount.signum() <= 0) {
                throw Router.refuse("请输入正确的金额");
            }
            int type = body.get("type").getAsInt();
            account(s.user, type, Router.str(body, "account"));
            JsonObject order = new JsonObject();
            String orderId = "SD" + System.currentTimeMillis() + store.list("meterOrders").size();
            order.addProperty("orderId", orderId);
            order.addProperty("studentNo", Router.str(s.user, "studentNo"));
            order.addProperty("type", type);
            order.addProperty("amount", amount);
            order.addProperty("paid", false);
            store.list("meterOrders").add(order);
            JsonObject result = new JsonObject();
            result.addProperty("orderId", orderId);
            return result;
        });
        router.post("pay/walletPay", (body, s) -> {
            JsonObject password = store.find("payPasswords", "studentNo", Router.str(s.user, "studentNo"));
            if (password == null) {
                throw Router.refuse("请先设置支付密码");
            }
            if (!Router.str(password, "payPasswordMd5").equalsIgnoreCase(Router.str(body, "payPassword"))) {
                throw Router.refuse("支付密码错误");
            }
            String id = Router.str(body, "id");
            JsonObject meterOrder = store.find("meterOrders", "orderId", id);
            JsonObject order = store.list("orders") == null ? null : store.find("orders", "id", id);
            if (meterOrder != null && WalletArea.owns(s.user, meterOrder) && !meterOrder.get("paid").getAsBoolean()) {
                BigDecimal amount = WalletArea.money(meterOrder, "amount");
                int type = meterOrder.get("type").getAsInt();
                debit(wallet, s.user, amount, type == WATER ? WATER_BILL : ELECTRICITY_BILL);
                meterOrder.addProperty("paid", true);
                JsonObject meter = meter(s.user);
                String balance = type == WATER ? "watrBalance" : "eleBalance";
                meter.addProperty(balance, WalletArea.money(meter, balance).add(amount));
                JsonObject bill = new JsonObject();
                bill.addProperty("account", Router.str(meter, type == WATER ? "waterAccount" : "eleAccount"));
                bill.addProperty("type", TOP_UP);
                bill.addProperty("amount", amount);
                bill.addProperty("time", System.currentTimeMillis());
                store.list("bills").add(bill);
            } else if (order != null && order.get("orderState").getAsInt() == 1
                    && (!order.has("studentNo") || WalletArea.owns(s.user, order))) {
                debit(wallet, s.user, WalletArea.money(order, "orderMoney"),
                        order.has("orderType") ? order.get("orderType").getAsInt() : 0);
                order.addProperty("orderState", 2);
            } else {
                throw Router.refuse("订单不存在或已支付");
            }
            return true;
        });
        router.post("user/setPayPassWord", (body, s) -> {
            String md5 = Router.str(body, "payPassword");
            if (md5 == null || md5.isEmpty()) {
                throw Router.refuse("请输入支付密码");
            }
            JsonObject password = store.find("payPasswords", "studentNo", Router.str(s.user, "studentNo"));
            if (password == null) {
                password = new JsonObject();
                password.addProperty("studentNo", Router.str(s.user, "studentNo"));
                store.list("payPasswords").add(password);
            }
            password.addProperty("payPasswordMd5", md5.toUpperCase());
            s.user.addProperty("hasPayPassword", true);
            return true;
        });
    }

    /** Takes the amount from the wallet, its deposit first, and lists it among the wallet's transactions. */
    private static void debit(WalletArea wallet, JsonObject user, BigDecimal amount, int orderType) {
        JsonObject account = wallet.wallet(user);
        BigDecimal deposit = WalletArea.money(account, "depositMoney");
        BigDecimal gift = WalletArea.money(account, "giftMoney");
        if (deposit.add(gift).compareTo(amount) < 0) {
            throw Router.refuse("余额不足");
        }
        BigDecimal fromDeposit = deposit.min(amount);
        account.addProperty("depositMoney", deposit.subtract(fromDeposit));
        account.addProperty("giftMoney", gift.subtract(amount.subtract(fromDeposit)));
        wallet.record(user, orderType, amount, WalletArea.SETTLED);
    }

    /** The user's meters; a user without any has none (empty accounts, no money). */
    private JsonObject meter(JsonObject user) {
        JsonObject meter = store.find("meters", "studentNo", Router.str(user, "studentNo"));
        if (meter == null) {
            meter = new JsonObject();
            meter.addProperty("studentNo", Router.str(user, "studentNo"));
            meter.addProperty("eleAccount", "");
            meter.addProperty("eleBalance", 0);
            meter.addProperty("waterAccount", "");
            meter.addProperty("watrBalance", 0);
        }
        return meter;
    }

    /** The account of the user's meter of this type (1 water, 2 electricity), which the request must name. */
    private String account(JsonObject user, int type, String account) {
        String own = Router.str(meter(user), type == WATER ? "waterAccount" : "eleAccount");
        if (own == null || own.isEmpty() || !own.equals(account)) {
            throw Router.refuse("账户不存在");
        }
        return own;
    }

    /** The bills of the requested meter in the requested month (date yyyy-MM), newest first. */
    private List<JsonObject> bills(JsonObject user, JsonObject body) {
        String account = account(user, body.get("type").getAsInt(), Router.str(body, "account"));
        String month = Router.str(body, "date");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("bills")) {
            JsonObject bill = e.getAsJsonObject();
            if (account.equals(Router.str(bill, "account"))
                    && new SimpleDateFormat("yyyy-MM").format(new Date(bill.get("time").getAsLong())).equals(month)) {
                rows.add(bill);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
        return rows;
    }
}
