/*
 * Keeps one process-wide Socket.IO connection to a live room's chat server. init stores the
 * logged-in user's profile, the role and the caller's Handler. It then calls requestRoomId, which
 * asks the business API for the server-side room id and address. On success that call builds
 * joinJson and calls connectSocket, which creates a websocket-only socket and attaches five
 * listeners. After connecting, the connect listener emits "join"; "sys" events are parsed by cmd
 * and posted to the Handler; "ping" events are either answered with a heartbeat or reported as a
 * forced logout. sendMsg emits user actions as "msg", and destroy leaves the room, detaches the
 * listeners and clears the Handler's queue.
 */
package com.seldenex.starflicker.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.MsgBean;
import com.seldenex.starflicker.bean.RoomIdResp;
import com.seldenex.starflicker.bean.SocHeartBeatResp;
import com.seldenex.starflicker.bean.SocMsg;
import com.seldenex.starflicker.bean.SocRoomMultiMsgResp;
import com.seldenex.starflicker.bean.SocRoomViewerResp;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.callback.ResultCallback;
import com.seldenex.starflicker.net.BusinessApi;
import io.socket.emitter.Emitter;
import io.socket.client.IO;
import io.socket.client.Socket;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

public class SocketManager {
    /**
     * Created lazily by getInstance and never reset, so every caller shares the same socket and
     * state.
     */
    private static SocketManager instance;
    private Socket socket;

    private String userId = "";
    private String userName = "";
    private String userHeadImg = "";
    private int gender = 0;
    /**
     * Sent as user_type in both the join payload and chat messages. init sets it from isHost on
     * every call.
     */
    private String userType = "101";//观看端为101， 播主端为100

    private IO.Options socketOptions;
    private JSONObject joinJson;
    private JSONObject heartBeatJson;
    private JSONObject commonMsgJson;//常规消息
    private JSONObject msgJson;
    private Activity activity;
    private boolean isHost;
    private String roomId;
    /**
     * Caller-supplied target for posts. Server events arrive with what equal to the server's cmd,
     * and a failed room lookup posts what 102.
     */
    private Handler handler;
    private Message pendingMessage;
    private SocMsg socMsg;
    private SocRoomViewerResp viewerResp;
    private SocRoomMultiMsgResp multiMsgResp;
    private ResultCallback listener;

    /**
     * Registered under "connect". It passes joinJson to socket.emit as "join" only when joinJson is
     * set: it stays null until requestRoomId succeeds and is null again after destroy.
     */
    private Emitter.Listener onConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.verbose("SocketUtils", "onConnectSucc");
            if (null != joinJson) {
                socket.emit("join", joinJson);
            }
        }
    };

    private Emitter.Listener onReconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.debug("SocketUtils", "onReconnectSucc");
            if (null != joinJson) {
                socket.emit("join", joinJson);
            }
        }
    };

    /**
     * Runs on a socket thread and hops to the UI thread. Besides the optional toast, the caller is
     * notified through listener.onSuccess.
     */
    private Emitter.Listener onConnectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // activity is null after release or destroy, so no UI work is done once the screen has
            // let go.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (VocApp.getInstance().appActive) {
                            ToastUtil.show(R.string.socket_conn_error);
                        }
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
            }
        }
    };

    private Emitter.Listener onConnectTimeoutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Only a toast is shown here, and only while the app is active. The caller's listener
            // is not told.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (VocApp.getInstance().appActive) {
                            ToastUtil.show(R.string.socket_reconnecting);
                        }
                    }
                });
            }
        }
    };

    /**
     * The server's ping carries a JSON body. If forced_offline equals 1 and a listener exists,
     * onError receives the server's message; in every other case a heartbeat is returned.
     */
    private Emitter.Listener onPingListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            final JSONObject json = (JSONObject) args[0];
            if (null != json) {
                Logger.verbose("SocketUtils", "onHeartBeat:" + json.toString());
                gson = new Gson();
                SocHeartBeatResp heartBeatResp = gson.fromJson(json.toString(), SocHeartBeatResp.class);
                // With forced_offline set but no listener, control falls to the else branch and a
                // heartbeat is still sent.
                if (heartBeatResp != null && 1 == heartBeatResp.forced_offline && listener != null) {
                    listener.onError(heartBeatResp.msg);//被强制下线
                } else {
                    try {
                        // The heartbeat payload {"cmd":2002,"beat":1} is built once and reused for
                        // every reply.
                        if (heartBeatJson == null) {
                            heartBeatJson = new JSONObject();
                            heartBeatJson.put("cmd", 2002).put("beat", 1);
                        }
                        if (socket != null) {
                            socket.emit("msg", heartBeatJson);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private JSONObject sysJson;
    private int lastCmd = -1;
    private Gson gson = new Gson();
    /**
     * Each "sys" event becomes a Message whose what is the event's cmd. The obj is the bean type
     * parsed for that cmd group. sysJson, lastCmd and the bean fields keep the most recent values.
     */
    private Emitter.Listener onSysMsgListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            sysJson = (JSONObject) args[0];
            if (null != sysJson) {
                Logger.verbose("SocketUtils", "onSystemMsg:" + sysJson.toString());
                try {
                    // A missing or non-numeric cmd throws here, which jumps to the catch, so
                    // nothing is posted for that event.
                    lastCmd = sysJson.getInt("cmd");
                    pendingMessage = Message.obtain();
                    pendingMessage.what = lastCmd;
                    switch (lastCmd) {
                        case 1001:
                        case 1002:
                        case 1004:
                        case 1005:
                        case 1006:
                        case 1007:
                        case 1010:
                        case 2001:
                        case 2003:
                        case 3001:
                            socMsg = gson.fromJson(sysJson.toString(), SocMsg.class);
                            pendingMessage.obj = socMsg;
                            break;
                        case 1008:
                            viewerResp = gson.fromJson(sysJson.toString(), SocRoomViewerResp.class);
                            pendingMessage.obj = viewerResp;
                            break;
                        case 1009:
                            multiMsgResp = gson.fromJson(sysJson.toString(), SocRoomMultiMsgResp.class);
                            pendingMessage.obj = multiMsgResp;
                            break;
                        // Other cmd values are still posted, but with a null obj, so the handler
                        // sees only what.
                        default:
                            break;
                    }
                    handler.sendMessage(pendingMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    /**
     * @param isHost   是否为主播
     */
    public void init(Activity activity, String roomId, boolean isHost, Handler handler, ResultCallback listener) {
        // The logged-in user is read four times and must be set before init is called. Nothing
        // connects here: the connection starts only after requestRoomId succeeds asynchronously.
        this.handler = handler;
        userId = VocApp.getInstance().getLoggedUser().userID + "";
        userName = VocApp.getInstance().getLoggedUser().userName;
        userHeadImg = VocApp.getInstance().getLoggedUser().imgUrl;
        gender = VocApp.getInstance().getLoggedUser().gender;
        this.activity = activity;
        this.isHost = isHost;
        this.roomId = roomId;
        this.listener = listener;
        userType = isHost ? "100" : "101";
        socketOptions = new IO.Options();
        // forceNew makes IO.socket create a new Manager rather than reuse a cached one for the
        // same URL. The transport list skips HTTP long-polling.
        socketOptions.forceNew = true;
        socketOptions.transports = new String[]{"websocket"};
        requestRoomId(roomId);
    }

    /**
     * A failed lookup posts what 102 to the handler 10000 ms later. A success removes any 102
     * still queued, so a late success cancels a pending retry signal.
     */
    public void requestRoomId(String roomId){
        BusinessApi.getInstance().getRoomId(roomId, new JsonCallback<RoomIdResp>(RoomIdResp.class) {
            @Override
            public void onSuccess(RoomIdResp response) {
                if(handler != null && handler.hasMessages(102)){
                    handler.removeMessages(102);
                }
                // A response without a positive room id or a server address is ignored. No retry
                // is scheduled and no socket is created.
                if (response != null && response.out_roomID > 0 && !TextUtils.isEmpty(response.out_room_ServerAddress)) {
                    Logger.info("SocketUtils", "response.out_roomID:" + response.out_roomID);
                    try {
                        joinJson = new JSONObject();
                        // cmd 1001 marks this payload as a join. leaveRoom later strips cmd from
                        // this same object to build the leave payload.
                        joinJson.put("user_type", userType).put("cmd", 1001).put("appID", "3").put("roomID", response.out_roomID)
                                .put("nickName", userName).put("user_id", userId).put("imgUrl", userHeadImg).put("gender", gender);
                        connectSocket(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, IOException e, String msg) {
                Logger.info("SocketUtils", "onFailed");
                if(handler != null){
                    handler.sendEmptyMessageDelayed(102, 10000);
                }
            }
        });
    }

    /**
     * Only the UI references are dropped. The socket, handler and joinJson stay as they are, so
     * the connection keeps running.
     */
    public void release() {
        listener = null;
        activity = null;
    }

    private void connectSocket(RoomIdResp response) {
        try {
            Logger.info("SocketUtils", "mUserHeadImg:" + userHeadImg);
            if (null != socket && socket.connected()) {
                Logger.warn("SocketUtils", "----------------------------connected ------------------");
            } else {
                Logger.warn("SocketUtils", "---------------------------not  -connected ------------------");
            }
            // The first call attaches the listeners to a new socket. Later calls take the else
            // branch, which replaces the existing socket.
            if (socket == null) {
                socket = IO.socket(response.out_room_ServerAddress, socketOptions);
                socket.on("connect", onConnectListener);
                socket.on("connect_error", onConnectErrorListener);
                socket.on("connect_timeout", onConnectTimeoutListener);
                socket.on("sys", onSysMsgListener);
                socket.on("ping", onPingListener);
                Logger.info("SocketUtils", "mSocket == null");
            } else {
                Logger.info("SocketUtils", "mSocket != null");
                // The same five event names and listeners go to off on the old socket, which is
                // then disconnected (leaving its room) before it is replaced. Keep this list
                // identical to the registrations below, above and in destroy.
                socket.off("connect", onConnectListener);
                socket.off("connect_error", onConnectErrorListener);
                socket.off("connect_timeout", onConnectTimeoutListener);
                socket.off("sys", onSysMsgListener);
                socket.off("ping", onPingListener);
                socket.disconnect();
                socket = IO.socket(response.out_room_ServerAddress, socketOptions);
                socket.on("connect", onConnectListener);
                socket.on("connect_error", onConnectErrorListener);
                socket.on("connect_timeout", onConnectTimeoutListener);
                socket.on("sys", onSysMsgListener);
                socket.on("ping", onPingListener);
            }
            // The disconnect branch runs only if the socket already reports itself connected. In
            // both cases connect() follows, and that fires "connect", which emits the join.
            if (!socket.connected()) {
                Logger.info("SocketUtils", "!mSocket.connected");
            } else {
                socket.disconnect();
                Logger.info("SocketUtils", "mSocket.已经connected");
            }
            socket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * leaveRoom must run while joinJson is still set, which is why joinJson is cleared afterwards.
     * Clearing the handler also drops any queued 102 signal and any undelivered server messages.
     */
    public void destroy() {
        if (null != socket) {
            Logger.warn("SocketUtils", "destroySocketConnect--------------------");
            leaveRoom();
            socket.disconnect();
            socket.off("connect", onConnectListener);
            socket.off("connect_error", onConnectErrorListener);
            socket.off("connect_timeout", onConnectTimeoutListener);
            socket.off("sys", onSysMsgListener);
            socket.off("ping", onPingListener);
            listener = null;
            joinJson = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        release();
    }

    //leave room
    private void leaveRoom() {
        // The leave payload is joinJson with cmd removed, changed in place. It is sent only if a
        // join payload was ever built.
        try {
            if (null != joinJson) {
                joinJson.remove("cmd");
                socket.emit("leave", joinJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMsg(int msgType, MsgBean data) {
        // commonMsgJson is one shared object, changed on every call. Keys not written this time
        // keep earlier values: a null data leaves the previous data, a type outside the switch
        // keeps the previous msg, and sender_head stays once set by a 1005 message.
        try {
            initCommonMsg();
            commonMsgJson.put("cmd", msgType);
            if (data != null) {
                String json = JsonUtil.toJson(data);
                Logger.info("SocketUtils", "json:" + json);
                msgJson = new JSONObject(json);
                commonMsgJson.put("data", msgJson);
            }
            Logger.info("SocketUtils", " mCommonMsgObj:" + commonMsgJson);
            // Each known type gets a fixed Chinese label in msg. Type 1005 also carries the
            // sender's avatar URL.
            switch (msgType) {
                case 1003:
                    commonMsgJson.put("msg", "献花");
                    break;
                case 1004:
                    commonMsgJson.put("msg", "弹幕");
                    break;
                case 1005:
                    commonMsgJson.put("sender_head", userHeadImg);
                    commonMsgJson.put("msg", "送礼");
                    break;
                case 1006:
                    commonMsgJson.put("msg", "关注主播");
                    break;
                case 1007:
                    commonMsgJson.put("msg", "点赞");
                    break;
                case 3001:
                    commonMsgJson.put("msg", "主播状态改变");
                    break;
            }
            // Messages sent before connectSocket has created a socket are silently dropped.
            if (socket != null) {
                socket.emit("msg", commonMsgJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initCommonMsg() throws JSONException {
        // Built once per instance: user_type, user_id and gender keep the values from the first
        // sendMsg, even after a later init for another role or user. Only nickName is refreshed on
        // every call.
        if (null == commonMsgJson) {
            commonMsgJson = new JSONObject();
            commonMsgJson.put("user_type", userType).put("user_id", userId).put("gender", gender);
        }
        commonMsgJson.put("nickName", userName);
    }
}
