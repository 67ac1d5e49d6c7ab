/*
 * Sends the app's backend requests over OkHttp, all asynchronously. Each method builds a form body
 * or GET request and enqueues it, so results reach the supplied callback on an OkHttp worker
 * thread, not on the caller's thread. Instance methods share one static client with 30-second
 * timeouts, created together with the singleton in getInstance. getInstance must therefore run
 * before any instance method. Several methods read the logged-in user from VocApp to fill user-ID
 * fields, and after checkVersion swaps in a default client, all later calls use that one.
 */
package com.seldenex.starflicker.net;

import android.text.TextUtils;

import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.AddFollowResp;
import com.seldenex.starflicker.bean.BalanceResp;
import com.seldenex.starflicker.bean.CreateLiveChannelResp;
import com.seldenex.starflicker.bean.GiftsResp;
import com.seldenex.starflicker.bean.InfoChannelResp;
import com.seldenex.starflicker.bean.ReportDefriendResp;
import com.seldenex.starflicker.bean.RoomIdResp;
import com.seldenex.starflicker.bean.UpdateVersionResp;
import com.seldenex.starflicker.bean.UserHomePageResp;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.util.Logger;

import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BusinessApi {

    /**
     * Both fields are static. client is assigned only by initClient and checkVersion.
     */
    private static BusinessApi instance;
    private static OkHttpClient client;

    /**
     * The shared client is built only when the instance is first created, but the keepAlive system
     * property is set on every call.
     */
    public static BusinessApi getInstance() {
        if (instance == null) {
            instance = new BusinessApi();
            initClient();
        }
        System.setProperty("http.keepAlive", "false");
        return instance;
    }

    /**
     * Connect, read and write timeouts are each 30000 ms, that is, 30 seconds.
     */
    private static void initClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Creates a client that adds the WS_* headers with the given URL to every request.
     */
    public static OkHttpClient createWsClient(final String tempWsUrl) {
        // Each call builds a fresh client with OkHttp's default timeouts, separate from the shared
        // one.
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // header() replaces any existing value with the same name, so each request
                        // carries one copy of each of the three WS_* headers. WS_URL is the URL
                        // captured when the client was built.
                        Request request = chain
                                .request()
                                .newBuilder()
                                .header("WS_URL", tempWsUrl)
                                .header("WS_RETIP_NUM", "3")
                                .header("WS_URL_TYPE", "1")
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    /**
     * The url argument is not the request target. It only fills the WS_URL header, while the GET
     * itself goes to a fixed host through a new client on each call.
     */
    public static void requestEdgeSdk(String url, Callback callback) {
        Request edgesdkRequest = new Request.Builder()
                .url("http://sdkoptedge.chinanetcenter.com")
                .build();
        OkHttpClient client = createWsClient(url);
        client.newCall(edgesdkRequest).enqueue(callback);
    }

    public void createLiveChannel(String deviceId, String liveName, String makeTime, String coverImgUrl, String location, boolean isRecord, String topic, JsonCallback<CreateLiveChannelResp> callback) {
        // isRecord becomes "1" or "0", and createTime is the current epoch time in milliseconds
        // when the body is built. liveStreamName is always empty and liveType is fixed.
        FormBody formBody = new FormBody.Builder()
                .add("cmd", "new_channel_new")
                .add("appID", "3")
                .add("deviceID", deviceId)
                .add("liveName", liveName)
                .add("liveStreamName", "")
                .add("liveType", "1")
                .add("liveMakeTime", makeTime)
                .add("createTime", String.valueOf(System.currentTimeMillis()))
                .add("imgUrl", coverImgUrl)
                .add("location", location)
                .add("isRecord", isRecord ? "1" : "0")
                .add("topic", topic)
                .build();
        Logger.i("dev", "");
        // The tag lets this call be found later among the client's queued or running calls, for
        // example to cancel it.
        Request request = new Request.Builder()
                .url("http://api.example:9181/live.action")
                .post(formBody)
                .tag("new_channel")
                .build();
        client.newCall(request).enqueue(callback);
    }

    public void editLiveChannel(String liveId, String liveName, String liveAdress, String coverImgUrl, boolean isRecord, JsonCallback<CreateLiveChannelResp> callback) {
        // Needs a logged-in user, because deviceID is read from the current user's userID and a
        // null user throws before any request is made. topic is always sent empty.
        FormBody formBody = new FormBody.Builder()
                .add("cmd", "edit_channel_new")
                .add("appID", "3")
                .add("deviceID", VocApp.getInstance().getLoggedUser().userID+"")
                .add("liveID", liveId)
                .add("liveName", liveName)
                .add("location", liveAdress)
                .add("liveCoverImg", coverImgUrl)
                .add("liveType", "1")
                .add("isRecord", isRecord ? "1" : "0")
                .add("topic", "")
                .build();
        Logger.i("dev", "");
        Request request = new Request.Builder()
                .url("http://api.example:9181/live.action")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Posts to the same live endpoint as the two methods above, with only the live ID.
     */
    public void getChannelInfo(String liveId, JsonCallback<InfoChannelResp> callback) {
        FormBody formBody = new FormBody.Builder()
                .add("cmd", "info_channel")
                .add("appID", "3")
                .add("liveID", liveId)
                .build();
        Logger.i("dev", "");
        Request request = new Request.Builder()
                .url("http://api.example:9181/live.action")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Entries are copied into the form body before this method returns, so an ApiParams map can be
     * reused once it returns. Field order follows the map's iteration order.
     */
    public void postMap(Map<String, String> map, Callback callback, String url) {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : map.keySet()) {
            builder.add(key, map.get(key));
        }
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Sends a plain GET through the shared client.
     */
    public void getUrl(String url, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Goes to a dispatcher endpoint on a different host from the live and business endpoints.
     */
    public void getRoomId(String liveId, JsonCallback<RoomIdResp> callback) {
        FormBody formBody = new FormBody.Builder()
                .add("appID", "3")
                .add("cmd", "get_room_id")
                .add("liveID", liveId)
                .build();
        Request request = new Request.Builder()
                .url("http://lb.liveserver.example:9182/dispatcher.action")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public void getGiftList(String version, JsonCallback<GiftsResp> callback) {
        // Logs the requested version before posting it.
        Logger.d("NetBusiness", "version:" + version);
        FormBody formBody = new FormBody.Builder()
                .add("appID", "3")
                .add("cmd", "bp_bm_gift_list")
                .add("version", version)
                .build();
        Request request = new Request.Builder()
                .url("http://api.service.example:9181/bac_live_pt.action")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * true adds a follow and false removes it. fansID is always the logged-in user's ID, so a user
     * must be logged in.
     */
    public void toggleFollow(boolean isFollowing, String followUserId, JsonCallback<AddFollowResp> callback) {
        FormBody formBody = new FormBody.Builder()
                .add("appID", "3")
                .add("cmd", isFollowing ? "bp_ur_add_focus" : "bp_ur_del_focus")
                .add("masterID", followUserId)
                .add("fansID", VocApp.getInstance().getLoggedUser().userID + "")
                .build();
        Request request = new Request.Builder()
                .url("http://api.service.example:9181/bac_live_pt.action")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public void getUserHomePage(String userId, JsonCallback<UserHomePageResp> callback) {
        FormBody formBody = new FormBody.Builder()
                .add("appID", "3")
                .add("cmd", "bp_mp_get_user_main")
                .add("userID", userId)
                .build();
        Request request = new Request.Builder()
                .url("http://api.service.example:9181/bac_live_pt.action")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Takes no user argument because the balance is always fetched for the logged-in user.
     */
    public void getBalance(JsonCallback<BalanceResp> callback) {
        FormBody formBody = new FormBody.Builder()
                .add("appID", "3")
                .add("cmd", "bp_cm_get_balance")
                .add("userID", VocApp.getInstance().getLoggedUser().userID + "")
                .build();
        Request request = new Request.Builder()
                .url("http://api.service.example:9181/bac_live_pt.action")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public void checkVersion(JsonCallback<UpdateVersionResp> callback) {
        // Replaces the shared client with a default one
        client = new OkHttpClient();
        // After this method runs, every later request through the shared client uses OkHttp's
        // default 10-second timeouts instead of 30 seconds. This request is a parameterless GET.
        Request request = new Request.Builder()
                .url("http://bs.liveserver.example:9181/get_version.action")
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Posts the same fields that ApiParams.reportParams builds, assembled directly here.
     */
    public void reportUser(String userId, String reportUserId, String reason, JsonCallback<ReportDefriendResp> callback) {
        FormBody formBody = new FormBody.Builder()
                .add("appID", "3")
                .add("cmd", "bp_mp_user_report")
                .add("userID", userId)
                .add("reportUserID", reportUserId)
                .add("reportContent", reason)
                .build();
        Request request = new Request.Builder()
                .url("http://api.service.example:9181/bac_live_pt.action")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * true defriends and false undefriends. The other fields are the same either way.
     */
    public void toggleDefriend(boolean isDefriend, String userId, String defriendUserId, JsonCallback<ReportDefriendResp> callback) {
        FormBody formBody = new FormBody.Builder()
                .add("appID", "3")
                .add("cmd", isDefriend ? "bp_mp_user_defriend" : "bp_mp_user_undefriend")
                .add("userID", userId)
                .add("defriendUserID", defriendUserId)
                .build();
        Request request = new Request.Builder()
                .url("http://api.service.example:9181/bac_live_pt.action")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public void getUserHomePageEx(String userId, JsonCallback<UserHomePageResp> callback) {
        // Without a logged-in user the method returns without sending anything or invoking the
        // callback, so the caller gets no response at all.
        if (VocApp.getInstance().getLoggedUser() == null || TextUtils.isEmpty(VocApp.getInstance().getLoggedUser().userID + "")) {
            return;
        }
        FormBody formBody = new FormBody.Builder()
                .add("appID", "3")
                .add("cmd", "bp_mp_get_user_main_ex")
                .add("userID", userId)
                .add("fromUserID", VocApp.getInstance().getLoggedUser().userID + "")
                .build();
        Request request = new Request.Builder()
                .url("http://api.service.example:9181/bac_live_pt.action")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(callback);
    }
}
