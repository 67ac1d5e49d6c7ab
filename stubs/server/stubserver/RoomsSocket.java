/*
 * Part of the replacement for the app's servers (test-only): the rooms' chat socket, a socket.io 1.x
 * server (netty-socketio, engine.io protocol 3, as the app's socket.io-client 0.6.3 speaks) on
 * 127.0.0.1:PORT; the dispatcher (Rooms' get_room_id) hands out its address. A room is a live
 * channel, named by its liveID.
 * Client -> server: "join" (user_type 100 anchor / 101 viewer, roomID, user_id, nickName, imgUrl,
 * gender), "msg" (cmd and data; 2002 is the heartbeat reply), "leave".
 * Server -> client, event "sys" (SocMsg): on join, 1001 to the room (online viewers, the anchor's
 * received total, whether the live is on) and 1008 (the other viewers) to the newcomer; each member's
 * msg goes to the whole room, sender included, with the sender's fields; a 1005 gift is charged to
 * the sender's balance first (refused, not relayed, when the balance is short), added to the
 * anchor's receiveAmount and kept in state.giftRecords; leave or disconnect gives 1002.
 * The channel keeps the room's counts: viewers (online now) and totalViewers (all who came); the
 * anchor's leave ends the channel (Lives.endChannel).
 * Event "ping" (SocHeartBeatResp) every second to each member, with the user's forced_offline.
 */
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class RoomsSocket {

    public static final int PORT = 9183;

    private final StubServer server;
    private final SocketIOServer socket;
    private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-rooms-ping");
        t.setDaemon(true);
        return t;
    });
    /** Joined sockets by session: the join payload (roomID, user_id, user_type, nickName, imgUrl, gender). */
    private final Map<UUID, Map<String, Object>> members = new ConcurrentHashMap<>();
    /** Each room's viewers so far (user ids). */
    private final Map<String, Set<Object>> visitors = new ConcurrentHashMap<>();
    private int beat;

    RoomsSocket(StubServer server) {
        this.server = server;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(PORT);
        config.getSocketConfig().setReuseAddress(true);
        socket = new SocketIOServer(config);
        socket.addEventListener("join", Map.class, (client, data, ack) -> join(client, data));
        socket.addEventListener("msg", Map.class, (client, data, ack) -> message(client, data));
        socket.addEventListener("leave", Map.class, (client, data, ack) -> leave(client));
        socket.addDisconnectListener(this::leave);
        socket.start();
        heartbeat.scheduleWithFixedDelay(this::ping, 1, 1, TimeUnit.SECONDS);
    }

    private synchronized void join(SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> member = new LinkedHashMap<>(data);
        String room = String.valueOf(Rooms.num(data.get("roomID")));
        member.put("roomID", room);
        members.put(client.getSessionId(), member);
        client.joinRoom(room);
        if (!"100".equals(member.get("user_type"))) {
            visitors.computeIfAbsent(room, r -> new LinkedHashSet<>()).add(member.get("user_id"));
        }
        counts(room);
        Map<String, Object> entered = sys(1001, "来了", member, new LinkedHashMap<>());
        socket.getRoomOperations(room).sendEvent("sys", entered);
        List<Map<String, Object>> roommates = new ArrayList<>();
        Set<Object> listed = new LinkedHashSet<>();
        listed.add(member.get("user_id"));
        for (Map<String, Object> other : members.values()) {
            if (room.equals(other.get("roomID")) && !"100".equals(other.get("user_type")) && listed.add(other.get("user_id"))) {
                Map<String, Object> mate = new LinkedHashMap<>();
                mate.put("headImgUrl", other.get("imgUrl"));
                mate.put("userID", String.valueOf(other.get("user_id")));
                mate.put("userType", other.get("user_type"));
                roommates.add(mate);
            }
        }
        Map<String, Object> viewers = new LinkedHashMap<>();
        viewers.put("cmd", 1008);
        viewers.put("data", java.util.Collections.singletonMap("roommate", roommates));
        client.sendEvent("sys", viewers);
    }

    @SuppressWarnings("unchecked")
    private synchronized void message(SocketIOClient client, Map<String, Object> data) {
        Map<String, Object> member = members.get(client.getSessionId());
        int cmd = (int) Rooms.num(data.get("cmd"));
        if (member == null || cmd == 2002) {
            return;
        }
        Map<String, Object> body = data.get("data") instanceof Map ? new LinkedHashMap<>((Map<String, Object>) data.get("data")) : new LinkedHashMap<>();
        if (cmd == 1005 && !charge(member, body)) {
            return;
        }
        Map<String, Object> relayed = sys(cmd, (String) data.get("msg"), member, body);
        relayed.put("sender_head", member.get("imgUrl"));
        socket.getRoomOperations((String) member.get("roomID")).sendEvent("sys", relayed);
    }

    /** A gift: the sender pays the catalogue price, the room's anchor receives it; false if refused. */
    private boolean charge(Map<String, Object> member, Map<String, Object> body) {
        State state = server.state;
        Map<String, Object> gift = null;
        for (Map<String, Object> g : Rooms.gifts()) {
            gift = Rooms.num(g.get("id")) == Rooms.num(body.get("id")) ? g : gift;
        }
        Map<String, Object> channel = state.channels.get(Long.parseLong((String) member.get("roomID")));
        Map<String, Object> giver = state.user(member.get("user_id"));
        long count = Math.max(1, Rooms.num(body.getOrDefault("giftNum", 1)));
        if (gift == null || channel == null || giver == null || Rooms.num(giver.get("balance")) < Rooms.num(gift.get("giveCurrencyValue")) * count) {
            return false;
        }
        Map<String, Object> anchor = state.user(channel.get("userID"));
        long amount = Rooms.num(gift.get("giveCurrencyValue")) * count;
        giver.put("balance", Rooms.num(giver.get("balance")) - amount);
        anchor.put("receiveAmount", Rooms.num(anchor.get("receiveAmount")) + Rooms.num(gift.get("receiveCurrencyValue")) * count);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("giverID", giver.get("userID"));
        record.put("receiverID", anchor.get("userID"));
        record.put("giftID", Rooms.num(gift.get("id")));
        record.put("giftName", gift.get("giftName"));
        record.put("giftImg", body.get("giftImg"));
        record.put("count", count);
        record.put("amount", amount);
        record.put("time", System.currentTimeMillis());
        state.giftRecords.add(record);
        body.put("giftName", gift.get("giftName"));
        body.put("giftNum", count);
        return true;
    }

    private synchronized void leave(SocketIOClient client) {
        Map<String, Object> member = members.remove(client.getSessionId());
        if (member == null) {
            return;
        }
        String room = (String) member.get("roomID");
        client.leaveRoom(room);
        socket.getRoomOperations(room).sendEvent("sys", sys(1002, "离开了", member, new LinkedHashMap<>()));
        Map<String, Object> counts = counts(room);
        if ("100".equals(member.get("user_type")) && counts != null) {
            Lives.endChannel(server, Long.parseLong(room), counts);
        }
    }

    /** The room's counts, kept in its channel too (null: no such channel). */
    private Map<String, Object> counts(String room) {
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("viewers", viewers(room).size());
        counts.put("totalViewers", visitors.getOrDefault(room, new LinkedHashSet<>()).size());
        Map<String, Object> channel = server.state.channels.get(Long.parseLong(room));
        if (channel != null) {
            channel.putAll(counts);
        }
        return channel == null ? null : counts;
    }

    /** The user ids of the room's online viewers. */
    private Set<Object> viewers(String room) {
        Set<Object> viewers = new LinkedHashSet<>();
        for (Map<String, Object> other : members.values()) {
            if (room.equals(other.get("roomID")) && !"100".equals(other.get("user_type"))) {
                viewers.add(other.get("user_id"));
            }
        }
        return viewers;
    }

    /** A SocMsg from member, its data completed with the room's figures. */
    private Map<String, Object> sys(int cmd, String msg, Map<String, Object> member, Map<String, Object> data) {
        String room = (String) member.get("roomID");
        Map<String, Object> channel = server.state.channels.get(Long.parseLong(room));
        Map<String, Object> anchor = channel == null ? null : server.state.user(channel.get("userID"));
        data.put("room_online_users", viewers(room).size());
        data.put("total_amount", anchor == null ? 0 : Rooms.num(anchor.get("receiveAmount")));
        data.put("is_live_online", channel != null && Boolean.TRUE.equals(channel.get("live")) ? 1 : 0);
        Map<String, Object> sys = new LinkedHashMap<>();
        sys.put("cmd", cmd);
        sys.put("msg", msg);
        sys.put("nickName", member.get("nickName"));
        sys.put("gender", member.get("gender"));
        sys.put("user_id", String.valueOf(member.get("user_id")));
        sys.put("user_type", member.get("user_type"));
        sys.put("imgUrl", member.get("imgUrl"));
        sys.put("data", data);
        return sys;
    }

    private synchronized void ping() {
        beat++;
        for (Map.Entry<UUID, Map<String, Object>> e : members.entrySet()) {
            SocketIOClient client = socket.getClient(e.getKey());
            Map<String, Object> user = server.state.user(e.getValue().get("user_id"));
            Map<String, Object> ping = new LinkedHashMap<>();
            long forced = user == null ? 0 : Rooms.num(user.getOrDefault("forced_offline", 0));
            ping.put("forced_offline", forced);
            ping.put("beat", beat);
            ping.put("msg", forced == 1 ? "您的账号已在其他设备登录" : "");
            if (client != null) {
                client.sendEvent("ping", ping);
            }
        }
    }

    synchronized void reset() {
        List<UUID> sessions = new ArrayList<>(members.keySet());
        members.clear();
        visitors.clear();
        for (UUID session : sessions) {
            SocketIOClient client = socket.getClient(session);
            if (client != null) {
                client.disconnect();
            }
        }
    }

    void stop() {
        heartbeat.shutdownNow();
        socket.stop();
    }
}
