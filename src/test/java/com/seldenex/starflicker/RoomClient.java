package com.seldenex.starflicker;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;
import stubserver.RoomsSocket;

/** Another member of a room (a second viewer, or the anchor): a socket.io client keeping what the room sends. */
final class RoomClient {

    final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final Socket socket;
    private final JSONObject join;

    RoomClient(Map<String, Object> user, long liveId, String userType) throws Exception {
        join = new JSONObject().put("user_type", userType).put("cmd", 1001).put("appID", "3").put("roomID", liveId)
                .put("nickName", user.get("userName")).put("user_id", "" + user.get("userID")).put("imgUrl", "").put("gender", 0);
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.transports = new String[]{"websocket"};
        socket = IO.socket("http://lb.liveserver.example:" + RoomsSocket.PORT, options);
        socket.on(Socket.EVENT_CONNECT, args -> socket.emit("join", join));
        socket.on("sys", args -> received.add((JSONObject) args[0]));
        socket.connect();
    }

    void send(int cmd, JSONObject data) throws Exception {
        socket.emit("msg", new JSONObject().put("cmd", cmd).put("msg", "").put("data", data));
    }

    void leave() {
        socket.emit("leave", join);
        socket.disconnect();
    }

    /** How many sys messages with this cmd, whose text (as JSON) holds part, the room sent. */
    int count(int cmd, String part) {
        int count = 0;
        for (JSONObject sys : received) {
            count += sys.optInt("cmd") == cmd && sys.toString().contains(part) ? 1 : 0;
        }
        return count;
    }

    boolean got(int cmd, String part) {
        return count(cmd, part) > 0;
    }
}
