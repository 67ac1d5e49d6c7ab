/*
 * Part of the replacement for the app's servers (test-only): the room dispatcher, the chat socket, gifts, follows, blocks and reports.
 * The chat socket itself is RoomsSocket. Extra state: Rooms' part of State is the list of reports
 * (Reports: userID, reportUserID, reportContent, time); a user's "forced_offline" (1 or 0, set by the
 * forced_offline cmd) goes out with every heartbeat to that user's room sockets.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Rooms {

    /** The seed catalogue (gifts.json beside this file): version and gifts, in the order shown. */
    static final Map<String, Object> CATALOGUE = readCatalogue();

    private Rooms() {
    }

    static void register(StubServer server) {
        RoomsSocket socket = new RoomsSocket(server);
        server.onReset(socket::reset);
        server.onStop(socket::stop);
        // The dispatcher's cmd (BusinessApi.getRoomId): a live channel's room is its liveID.
        server.register("get_room_id", form -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            boolean known = server.state.channels.containsKey(Long.parseLong(form.get("liveID")));
            answer.put("out_roomID", known ? Integer.parseInt(form.get("liveID")) : 0);
            answer.put("out_room_ServerAddress", known ? "http://lb.liveserver.example:" + RoomsSocket.PORT : "");
            return server.gson().toJson(answer);
        });
        server.register("bp_bm_gift_list", form -> {
            String version = (String) CATALOGUE.get("version");
            List<Map<String, Object>> gifts = new ArrayList<>();
            if (!version.equals(form.get("version"))) {
                for (Map<String, Object> gift : gifts()) {
                    Map<String, Object> bean = new LinkedHashMap<>(gift);
                    bean.put("giftImg", "");
                    bean.put("appID", 3);
                    bean.put("giveCurrencyID", 1);
                    bean.put("receiveCurrencyID", 2);
                    bean.put("position", gifts.size());
                    gifts.add(bean);
                }
            }
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("version", version);
            return server.reply("01", "success", params, gifts);
        });
        server.register("bp_cm_get_balance", form -> {
            Map<String, Object> user = server.state.user(form.get("userID"));
            return user == null ? server.reply("02", "用户不存在", null, null)
                    : server.reply("01", "success", null, amounts(user));
        });
        server.register("bp_mp_get_user_main_ex", form -> userMainEx(server, form.get("userID"), form.get("fromUserID")));
        server.register("bp_ur_add_focus", form -> {
            String fans = form.get("fansID");
            String master = form.get("masterID");
            if (server.state.user(master) == null) {
                return server.reply("02", "用户不存在", null, null);
            }
            if (server.state.blocks.contains(master + ">" + fans)) {
                return server.reply("03", "您已经被对方拉黑", null, null);
            }
            server.state.follows.add(fans + ">" + master);
            return server.reply("01", "关注成功", null, null);
        });
        server.register("bp_ur_del_focus", form -> {
            server.state.follows.remove(form.get("fansID") + ">" + form.get("masterID"));
            return server.reply("01", "取消关注成功", null, null);
        });
        server.register("bp_mp_user_defriend", form -> {
            String user = form.get("userID");
            String blocked = form.get("defriendUserID");
            server.state.blocks.add(user + ">" + blocked);
            server.state.follows.remove(user + ">" + blocked);
            server.state.follows.remove(blocked + ">" + user);
            return server.reply("01", "拉黑成功", null, null);
        });
        server.register("bp_mp_user_undefriend", form -> {
            server.state.blocks.remove(form.get("userID") + ">" + form.get("defriendUserID"));
            return server.reply("01", "取消拉黑成功", null, null);
        });
        server.register("bp_mp_user_report", form -> {
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("userID", form.get("userID"));
            report.put("reportUserID", form.get("reportUserID"));
            report.put("reportContent", form.get("reportContent"));
            report.put("time", System.currentTimeMillis());
            Reports reports = reports(server);
            synchronized (reports) {
                reports.add(report);
            }
            return server.reply("01", "举报成功", null, null);
        });
        server.register("bp_mp_give_gift_day", form -> ranking(server, form,
                LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        server.register("bp_mp_give_gift_all", form -> ranking(server, form, 0));
        // Sets a user's forced_offline (form: userID, forced_offline 1 or 0); heartbeats carry it.
        server.register("forced_offline", form -> {
            Map<String, Object> user = server.state.user(form.get("userID"));
            if (user == null) {
                return server.reply("02", "用户不存在", null, null);
            }
            user.put("forced_offline", Integer.parseInt(form.getOrDefault("forced_offline", "1")));
            return server.reply("01", "success", null, null);
        });
    }

    /** Rooms' part of State: the reports made, oldest first. */
    static final class Reports extends ArrayList<Map<String, Object>> {
    }

    static Reports reports(StubServer server) {
        return server.state.part(Reports.class, Reports::new);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> gifts() {
        return (List<Map<String, Object>>) CATALOGUE.get("gifts");
    }

    static long num(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
    }

    /** The user's assets as AmountBean: currencyID 1 the balance to spend, 2 the gifts' value received. */
    private static List<Map<String, Object>> amounts(Map<String, Object> user) {
        List<Map<String, Object>> amounts = new ArrayList<>();
        for (String key : new String[]{"balance", "receiveAmount"}) {
            Map<String, Object> amount = new LinkedHashMap<>();
            amount.put("amount", num(user.get(key)));
            amount.put("currencyAmount", num(user.get(key)));
            amount.put("currencyID", amounts.size() + 1);
            amount.put("userID", String.valueOf(user.get("userID")));
            amounts.add(amount);
        }
        return amounts;
    }

    /** UserHomepageBean of userID as fromUserID sees it. */
    private static String userMainEx(StubServer server, String userID, String fromUserID) {
        State state = server.state;
        Map<String, Object> user = state.user(userID);
        if (user == null) {
            return server.reply("02", "用户不存在", null, null);
        }
        String id = String.valueOf(user.get("userID"));
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String key : new String[]{"userID", "userName", "userNumber", "imgUrl", "signature", "gender", "zoneCode", "authentication"}) {
            bean.put(key, user.get(key));
        }
        bean.put("city", user.get("address"));
        bean.put("fansNum", state.follows.stream().filter(f -> f.endsWith(">" + id)).count());
        bean.put("followNum", state.follows.stream().filter(f -> f.startsWith(id + ">")).count());
        bean.put("isFollow", state.follows.contains(fromUserID + ">" + id) ? 1 : 0);
        bean.put("isDefriend", state.blocks.contains(fromUserID + ">" + id) ? 1 : 0);
        long given = 0;
        synchronized (state.giftRecords) {
            for (Map<String, Object> record : state.giftRecords) {
                given += String.valueOf(record.get("giverID")).equals(id) ? num(record.get("amount")) : 0;
            }
        }
        bean.put("giveAmount", given);
        bean.put("receiveAmount", num(user.get("receiveAmount")));
        bean.put("amount", amounts(user));
        for (Map<String, Object> channel : state.channels.values()) {
            if (String.valueOf(channel.get("userID")).equals(id) && (bean.get("liveID") == null || Boolean.TRUE.equals(channel.get("live")))) {
                bean.put("liveID", channel.get("liveID"));
                bean.put("liveName", channel.get("liveName"));
                bean.put("liveStatus", Boolean.TRUE.equals(channel.get("live")) ? 1 : 0);
                bean.put("playUrl", channel.get("playUrl"));
                bean.put("releaseUrl", channel.get("releaseUrl"));
                bean.put("liveModifyTime", channel.get("modifyTime"));
            }
        }
        return server.reply("01", "success", null, Collections.singletonList(bean));
    }

    /** RunkingListbean: givers to receiveUserID since the given time, most given first, paged. */
    private static String ranking(StubServer server, Map<String, String> form, long since) {
        String receiver = form.get("receiveUserID");
        Map<String, Long> byGiver = new LinkedHashMap<>();
        long total = 0;
        synchronized (server.state.giftRecords) {
            for (Map<String, Object> record : server.state.giftRecords) {
                if (String.valueOf(record.get("receiverID")).equals(receiver) && num(record.get("time")) >= since) {
                    byGiver.merge(String.valueOf(record.get("giverID")), num(record.get("amount")), Long::sum);
                    total += num(record.get("amount"));
                }
            }
        }
        List<Map.Entry<String, Long>> sorted = new ArrayList<>(byGiver.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        int size = Integer.parseInt(form.get("pageSize"));
        int pageNo = Integer.parseInt(form.get("pageNo"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (pageNo - 1) * size; i >= 0 && i < Math.min(sorted.size(), pageNo * size); i++) {
            Map<String, Object> giver = server.state.user(sorted.get(i).getKey());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("amount", String.valueOf(sorted.get(i).getValue()));
            row.put("userID", sorted.get(i).getKey());
            row.put("imgUrl", giver == null ? "" : giver.get("imgUrl"));
            row.put("authentication", giver == null ? "0" : String.valueOf(giver.get("authentication")));
            row.put("userName", giver == null ? "" : giver.get("userName"));
            list.add(row);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNo", pageNo);
        page.put("total", sorted.size());
        page.put("totalPages", (sorted.size() + size - 1) / size);
        page.put("pageSize", size);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("totalAmount", String.valueOf(total));
        params.put("list", list);
        return server.reply("01", "success", params, null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readCatalogue() {
        try (InputStreamReader in = new InputStreamReader(Rooms.class.getResourceAsStream("gifts.json"), StandardCharsets.UTF_8)) {
            Map<String, Object> catalogue = new Gson().fromJson(in, Map.class);
            for (Map<String, Object> gift : (List<Map<String, Object>>) catalogue.get("gifts")) {
                for (Map.Entry<String, Object> e : gift.entrySet()) {
                    if (e.getValue() instanceof Double) {
                        e.setValue(((Double) e.getValue()).longValue());
                    }
                }
            }
            return catalogue;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
