/*
 * Part of the replacement for the app's servers (test-only): balances, charges, pay orders and bill lists.
 * Bill lists page through state.charges and state.giftRecords, newest first (pageNo from 1; a
 * page past the end is empty). A pay order (WeChat Pay or Alipay) is kept unpaid in this group's
 * part of the state until the pay service reports it paid: WeChat Pay posts prepay_id to
 * /wxpay_notify (the WeChat stand-in does so only when a test approves the payment); the Alipay
 * order's page (/alipay) only shows the order. A paid order is recorded as a charge and its coins
 * (10 per yuan) are added to the user's balance.
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Bills {

    /** Coins bought with one yuan. */
    static final int COINS_PER_YUAN = 10;

    /** Pay orders by the id the pay service knows them by (WeChat's prepayid, Alipay's trade_no). */
    static final class Orders {
        final Map<String, Map<String, Object>> byPayId = new ConcurrentHashMap<>();
        final AtomicLong next = new AtomicLong(1);
    }

    private Bills() {
    }

    static void register(StubServer server) {
        // Walks a snapshot copy of state.charges from the end, so the newest charge comes first
        // and charges added meanwhile do not disturb the loop. The row id is the charge's list
        // position plus one, so the oldest charge always has id 1.
        server.register("bp_cm_charge_records", form -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Map<String, Object>> charges = new ArrayList<>(server.state.charges);
            for (int i = charges.size() - 1; i >= 0; i--) {
                Map<String, Object> c = charges.get(i);
                if (sameId(c.get("userID"), form.get("userID"))) {
                    long amount = ((Number) c.get("amount")).longValue();
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("appID", 3);
                    row.put("createTime", c.get("time"));
                    row.put("currencyRatio", COINS_PER_YUAN);
                    row.put("currencyValue", amount);
                    row.put("id", i + 1);
                    // Yuan are worked back from coins by integer division: a 60-coin charge gives
                    // 60 / 10 = 6 yuan, and any remainder is dropped.
                    row.put("rechargeRmb", amount / COINS_PER_YUAN);
                    row.put("userID", c.get("userID"));
                    rows.add(row);
                }
            }
            // Unlike the Lists handlers, a page past the end is sent as an empty list, not null.
            return server.reply("1", "success", null, page(rows, form));
        });
        // Given gifts match a record's giverID against the form's giveUserID. Received gifts match
        // receiverID against receiveUserID.
        server.register("bp_ue_gifts_gave", form ->
                server.reply("1", "success", null, page(gifts(server.state, "giverID", form.get("giveUserID")), form)));
        server.register("bp_ue_gifts_recived", form ->
                server.reply("1", "success", null, page(gifts(server.state, "receiverID", form.get("receiveUserID")), form)));

        server.register("bp_cm_wx_pay_order", form -> {
            Map<String, Object> order = newOrder(server.state, form);
            // The prepay id is the trade number with "wx" in front. /wxpay_notify must post
            // exactly this string back as prepay_id to find the order.
            String prepayId = "wx" + order.get("trade_no");
            orders(server.state).byPayId.put(prepayId, order);
            Map<String, Object> args = new LinkedHashMap<>();
            args.put("appid", "wx" + form.get("APPID"));
            args.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            args.put("v_package", "Sign=WXPay");
            args.put("partnerid", "stub-mch-" + form.get("APPID"));
            args.put("prepayid", prepayId);
            args.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // Signs the six fields above through the map's toString text. LinkedHashMap keeps
            // insertion order, so the order of the puts decides the signature.
            args.put("sign", md5(args.toString()));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("trade_no", order.get("trade_no"));
            // A new order is always sent with trade_status 0. This answer is plain JSON, not
            // wrapped by server.reply.
            answer.put("trade_status", 0);
            answer.put("args", args);
            return server.gson().toJson(answer);
        });
        server.register("bp_cm_ali_pay_order", form -> {
            Map<String, Object> order = newOrder(server.state, form);
            // Alipay orders are keyed by the bare trade number, with no prefix.
            orders(server.state).byPayId.put((String) order.get("trade_no"), order);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("msg", "ok");
            // The link points at the /alipay handler below, with the trade number in its query.
            answer.put("sURL", "http://api.example:9181/alipay?trade_no=" + order.get("trade_no"));
            return server.gson().toJson(answer);
        });

        // WeChat Pay's report that an order was paid: record the charge once.
        server.registerPath("/wxpay_notify", (ex, body) -> {
            // A notify whose prepay_id matches no order answers FAIL. A known order answers
            // SUCCESS every time, even if it was already paid, because recordPaid credits it only
            // once.
            Map<String, String> form = StubServer.parseForm(new String(body, StandardCharsets.UTF_8));
            Map<String, Object> order = orders(server.state).byPayId.get(form.get("prepay_id"));
            if (order != null) {
                recordPaid(server.state, order);
            }
            StubServer.send(ex, 200, order != null ? "SUCCESS" : "FAIL");
        });
        // Alipay's page for an order: what it costs and that it is not paid.
        server.registerPath("/alipay", (ex, body) -> {
            String query = ex.getRequestURI().getQuery();
            Map<String, Object> order = orders(server.state).byPayId.get(
                    StubServer.parseForm(query == null ? "" : query).getOrDefault("trade_no", ""));
            String page = order == null ? "<html><head><title>支付宝</title></head><body>订单不存在</body></html>"
                    : "<html><head><title>支付宝</title></head><body>订单 " + order.get("trade_no") + " ¥"
                    + order.get("total_fee") + (Boolean.TRUE.equals(order.get("paid")) ? " 已支付" : " 未支付") + "</body></html>";
            byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The page body is still written with a 404 status.
            ex.sendResponseHeaders(order == null ? 404 : 200, bytes.length);
            ex.getResponseBody().write(bytes);
        });
    }

    private static Orders orders(State state) {
        // state.part makes the Orders object once per State and returns it after that. Both pay
        // handlers and both paths therefore share one map and one counter.
        return state.part(Orders.class, Orders::new);
    }

    /** An unpaid order for payOrderParams: total_fee (yuan), userid. */
    private static Map<String, Object> newOrder(State state, Map<String, String> form) {
        // An unknown user throws before any order is made. total_fee must be whole digits for
        // Long.parseLong: "6" works, but "6.00" throws NumberFormatException.
        if (state.user(form.get("userid")) == null) {
            throw new IllegalArgumentException("no user " + form.get("userid"));
        }
        long yuan = Long.parseLong(form.get("total_fee").trim());
        // The order map is concurrent because the order handlers and the notify path may touch it
        // from different threads.
        Map<String, Object> order = new ConcurrentHashMap<>();
        // The trade number is "T", then the current milliseconds, then the counter, so two orders
        // made in the same millisecond still differ.
        order.put("trade_no", "T" + System.currentTimeMillis() + orders(state).next.getAndIncrement());
        order.put("userID", Long.parseLong(form.get("userid").trim()));
        order.put("total_fee", yuan);
        order.put("paid", false);
        return order;
    }

    private static void recordPaid(State state, Map<String, Object> order) {
        // Testing and setting paid under the order's lock means two notifies for one order credit
        // it once. The second one returns here.
        synchronized (order) {
            if (Boolean.TRUE.equals(order.get("paid"))) {
                return;
            }
            order.put("paid", true);
        }
        // 6 yuan gives 6 * 10 = 60 coins.
        long coins = (Long) order.get("total_fee") * COINS_PER_YUAN;
        Map<String, Object> user = state.user(order.get("userID"));
        // The balance read-modify-write is done under the user's lock, so two credits at once
        // cannot overwrite each other.
        synchronized (user) {
            user.put("balance", ((Number) user.get("balance")).longValue() + coins);
        }
        Map<String, Object> charge = new LinkedHashMap<>();
        charge.put("userID", order.get("userID"));
        charge.put("amount", coins);
        charge.put("time", System.currentTimeMillis());
        // The charge is appended at the end, so the newest-first charge list shows it first.
        state.charges.add(charge);
    }

    /** The gift records whose idKey is userID, newest first, as GiftListBean rows. */
    private static List<Map<String, Object>> gifts(State state, String idKey, String userID) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Copies the records and walks them from the end, newest first, as with charges.
        List<Map<String, Object>> records = new ArrayList<>(state.giftRecords);
        for (int i = records.size() - 1; i >= 0; i--) {
            Map<String, Object> g = records.get(i);
            if (!sameId(g.get(idKey), userID)) {
                continue;
            }
            // A giver or receiver missing from state gives empty name and image fields instead of
            // failing.
            Map<String, Object> giver = state.user(g.get("giverID"));
            Map<String, Object> receiver = state.user(g.get("receiverID"));
            double amount = ((Number) g.get("amount")).doubleValue();
            int count = ((Number) g.get("count")).intValue();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("amount", amount);
            row.put("giftCount", count);
            row.put("giftID", g.get("giftID"));
            row.put("giftImg", g.get("giftImg"));
            row.put("giftName", g.get("giftName"));
            row.put("giveTime", g.get("time"));
            row.put("giveUserID", g.get("giverID"));
            row.put("giveUserImgUrl", giver == null ? "" : giver.get("imgUrl"));
            row.put("giveUserName", giver == null ? "" : giver.get("userName"));
            row.put("receiveUserID", g.get("receiverID"));
            row.put("receiveUserImgUrl", receiver == null ? "" : receiver.get("imgUrl"));
            row.put("receiveUserName", receiver == null ? "" : receiver.get("userName"));
            // amount 30 with count 3 gives a unitPrice of 10.0. A count of 0 gives 0 rather than
            // the Infinity or NaN that double division would produce.
            row.put("unitPrice", count == 0 ? 0 : amount / count);
            rows.add(row);
        }
        return rows;
    }

    private static boolean sameId(Object id, String formId) {
        // Compares the trimmed string forms, so a Long 7 in state matches a form value of "7 ".
        // Null on either side never matches.
        return id != null && formId != null && String.valueOf(id).trim().equals(formId.trim());
    }

    /** Page pageNo (from 1) of pageSize rows; empty past the end. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> form) {
        // pageSize defaults to 20 and pageNo to 1. Page 2 of size 20 starts at row 20 and holds
        // rows 20 to 39. Page 0 gives from -20, which returns an empty list.
        int size = Integer.parseInt(form.getOrDefault("pageSize", "20").trim());
        int from = (Integer.parseInt(form.getOrDefault("pageNo", "1").trim()) - 1) * size;
        // The result is a subList view of rows. rows is built fresh for each request, so nothing
        // else holds it.
        return from < 0 || from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // A signum of 1 makes the digest read as a positive number, and %032X zero-pads it to 32
        // uppercase hex digits.
        return String.format("%032X", new BigInteger(1, digest));
    }
}
