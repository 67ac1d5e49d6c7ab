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

import d.aa;
import d.f;
import d.p;
import d.t;
import d.v;
import d.y;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BusinessApi {

    private static BusinessApi instance;
    private static v client;

    public static BusinessApi getInstance() {
        if (instance == null) {
            instance = new BusinessApi();
            initClient();
        }
        System.setProperty("http.keepAlive", "false");
        return instance;
    }

    private static void initClient() {
        client = new v.a_2()
                .a(30000L, TimeUnit.MILLISECONDS)
                .b(30000L, TimeUnit.MILLISECONDS)
                .c(30000L, TimeUnit.MILLISECONDS)
                .a();
    }

    /**
     * Creates a client that adds the WS_* headers with the given URL to every request.
     */
    public static v createWsClient(final String tempWsUrl) {
        v client = new v.a_2()
                .a(new t() {
                    @Override
                    public aa a(t.a_2 chain) throws IOException {
                        y request = chain
                                .a()
                                .e()
                                .b("WS_URL", tempWsUrl)
                                .b("WS_RETIP_NUM", "3")
                                .b("WS_URL_TYPE", "1")
                                .a();
                        return chain.a(request);
                    }
                })
                .a();
        return client;
    }

    public static void requestEdgeSdk(String url, f callback) {
        y edgesdkRequest = new y.a_2()
                .a("http://sdkoptedge.chinanetcenter.com")
                .a();
        v client = createWsClient(url);
        client.a(edgesdkRequest).a(callback);
    }

    public void createLiveChannel(String deviceId, String liveName, String makeTime, String coverImgUrl, String location, boolean isRecord, String topic, JsonCallback<CreateLiveChannelResp> callback) {
        p formBody = new p.a_2()
                .a("cmd", "new_channel_new")
                .a("appID", "3")
                .a("deviceID", deviceId)
                .a("liveName", liveName)
                .a("liveStreamName", "")
                .a("liveType", "1")
                .a("liveMakeTime", makeTime)
                .a("createTime", String.valueOf(System.currentTimeMillis()))
                .a("imgUrl", coverImgUrl)
                .a("location", location)
                .a("isRecord", isRecord ? "1" : "0")
                .a("topic", topic)
                .a();
        Logger.i("dev", "");
        y request = new y.a_2()
                .a("")
                .a(formBody)
                .a((Object) "new_channel")
                .a();
        client.a(request).a(callback);
    }

    public void editLiveChannel(String liveId, String liveName, String liveAdress, String coverImgUrl, boolean isRecord, JsonCallback<CreateLiveChannelResp> callback) {
        p formBody = new p.a_2()
                .a("cmd", "edit_channel_new")
                .a("appID", "3")
                .a("deviceID", VocApp.getInstance().getLoggedUser().userID+"")
                .a("liveID", liveId)
                .a("liveName", liveName)
                .a("location", liveAdress)
                .a("liveCoverImg", coverImgUrl)
                .a("liveType", "1")
                .a("isRecord", isRecord ? "1" : "0")
                .a("topic", "")
                .a();
        Logger.i("dev", "");
        y request = new y.a_2()
                .a("")
                .a(formBody)
                .a();
        client.a(request).a(callback);
    }

    public void getChannelInfo(String liveId, JsonCallback<InfoChannelResp> callback) {
        p formBody = new p.a_2()
                .a("cmd", "info_channel")
                .a("appID", "3")
                .a("liveID", liveId)
                .a();
        Logger.i("dev", "");
        y request = new y.a_2()
                .a("")
                .a(formBody)
                .a();
        client.a(request).a(callback);
    }

    public void postMap(Map<String, String> map, f callback, String url) {
        p.a_2 builder = new p.a_2();
        for (String key : map.keySet()) {
            builder.a(key, map.get(key));
        }
        p formBody = builder.a();
        y request = new y.a_2()
                .a(url)
                .a(formBody)
                .a();
        client.a(request).a(callback);
    }

    public void getUrl(String url, f callback) {
        y request = new y.a_2()
                .a(url)
                .a();
        client.a(request).a(callback);
    }

    public void getRoomId(String liveId, JsonCallback<RoomIdResp> callback) {
        p formBody = new p.a_2()
                .a("appID", "3")
                .a("cmd", "")
                .a("liveID", liveId)
                .a();
        y request = new y.a_2()
                .a("http://lb.liveserver.example:9182/dispatcher.action")
                .a(formBody)
                .a();
        client.a(request).a(callback);
    }

    public void getGiftList(String version, JsonCallback<GiftsResp> callback) {
        Logger.d("NetBusiness", "version:" + version);
        p formBody = new p.a_2()
                .a("appID", "3")
                .a("cmd", "bp_bm_gift_list")
                .a("version", version)
                .a();
        y request = new y.a_2()
                .a("")
                .a(formBody)
                .a();
        client.a(request).a(callback);
    }

    public void toggleFollow(boolean isFollowing, String followUserId, JsonCallback<AddFollowResp> callback) {
        p formBody = new p.a_2()
                .a("appID", "3")
                .a("cmd", isFollowing ? "bp_ur_add_focus" : "bp_ur_del_focus")
                .a("masterID", followUserId)
                .a("fansID", VocApp.getInstance().getLoggedUser().userID + "")
                .a();
        y request = new y.a_2()
                .a("")
                .a(formBody)
                .a();
        client.a(request).a(callback);
    }

    public void getUserHomePage(String userId, JsonCallback<UserHomePageResp> callback) {
        p formBody = new p.a_2()
                .a("appID", "3")
                .a("cmd", "bp_mp_get_user_main")
                .a("userID", userId)
                .a();
        y request = new y.a_2()
                .a("")
                .a(formBody)
                .a();
        client.a(request).a(callback);
    }

    public void getBalance(JsonCallback<BalanceResp> callback) {
        p formBody = new p.a_2()
                .a("appID", "3")
                .a("cmd", "bp_cm_get_balance")
                .a("userID", VocApp.getInstance().getLoggedUser().userID + "")
                .a();
        y request = new y.a_2()
                .a("")
                .a(formBody)
                .a();
        client.a(request).a(callback);
    }

    public void checkVersion(JsonCallback<UpdateVersionResp> callback) {
        // Replaces the shared client with a default one
        client = new v();
        y request = new y.a_2()
                .a("http://bs.liveserver.example:9181/get_version.action")
                .a();
        client.a(request).a(callback);
    }

    public void reportUser(String userId, String reportUserId, String reason, JsonCallback<ReportDefriendResp> callback) {
        p formBody = new p.a_2()
                .a("appID", "3")
                .a("cmd", "bp_mp_user_report")
                .a("userID", userId)
                .a("reportUserID", reportUserId)
                .a("reportContent", reason)
                .a();
        y request = new y.a_2()
                .a("")
                .a(formBody)
                .a();
        client.a(request).a(callback);
    }

    public void toggleDefriend(boolean isDefriend, String userId, String defriendUserId, JsonCallback<ReportDefriendResp> callback) {
        p formBody = new p.a_2()
                .a("appID", "3")
                .a("cmd", isDefriend ? "bp_mp_user_defriend" : "bp_mp_user_undefriend")
                .a("userID", userId)
                .a("defriendUserID", defriendUserId)
                .a();
        y request = new y.a_2()
                .a("")
                .a(formBody)
                .a();
        client.a(request).a(callback);
    }

    public void getUserHomePageEx(String userId, JsonCallback<UserHomePageResp> callback) {
        if (VocApp.getInstance().getLoggedUser() == null || TextUtils.isEmpty(VocApp.getInstance().getLoggedUser().userID + "")) {
            return;
        }
        p formBody = new p.a_2()
                .a("appID", "3")
                .a("cmd", "bp_mp_get_user_main_ex")
                .a("userID", userId)
                .a("fromUserID", VocApp.getInstance().getLoggedUser().userID + "")
                .a();
        y request = new y.a_2()
                .a("")
                .a(formBody)
                .a();
        client.a(request).a(callback);
    }
}
