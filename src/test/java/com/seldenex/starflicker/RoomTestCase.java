package com.seldenex.starflicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.seldenex.starflicker.bean.UserBean;
import com.seldenex.starflicker.util.HostConfig;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Live rooms for the room tests: 主播甲's channel seeded as the live lists show it, opened by 观众乙 as the hot list opens it. */
abstract class RoomTestCase extends AppTestCase {

    static final long LIVE_ID = 777;
    static Map<String, Object> anchor;
    static UserBean viewer;
    /** The room opened last. */
    static ActivityController<WatchLiveActivity> controller;

    static Map<String, Object> user(String name) {
        return server().state.newUser(2, "137" + System.nanoTime() % 100000000, name);
    }

    /** 主播甲, live in room LIVE_ID (live false: the live has ended). */
    static Map<String, Object> anchor(boolean live) {
        anchor = user("主播甲");
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("liveID", LIVE_ID);
        channel.put("userID", anchor.get("userID"));
        channel.put("liveName", "主播甲的直播");
        channel.put("live", live);
        channel.put("createTime", System.currentTimeMillis());
        server().state.channels.put(LIVE_ID, channel);
        return anchor;
    }

    /** 观众乙 logged in opens 主播甲's live from a list that shows it live (1) or ended (0). */
    static WatchLiveActivity watch(boolean live, int liveState) {
        anchor(live);
        viewer = logIn("观众乙");
        return open(liveState);
    }

    /** 观众乙 in 主播甲's live room, shown online there. */
    static WatchLiveActivity watching() {
        WatchLiveActivity room = watch(true, 1);
        waitFor(() -> shown(room).contains("1人"));
        return room;
    }

    /** WatchLiveActivity with the extras HotListAdapter gives it. */
    static WatchLiveActivity open(int liveState) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchLiveActivity.class)
                .putExtra("live_id", "" + LIVE_ID)
                .putExtra("live_name", "主播甲")
                .putExtra("live_url", HostConfig.getInstance().toDownUrl("rtmp://stream.example/live/" + LIVE_ID + "?id=1"))
                .putExtra("share_url", "http://live.example/share/" + LIVE_ID)
                .putExtra("live_pic", "")
                .putExtra("live_user_id", "" + anchor.get("userID"))
                .putExtra("anchor_head", "")
                .putExtra("live_state", liveState)
                .putExtra("user_name", "主播甲");
        controller = Robolectric.buildActivity(WatchLiveActivity.class, intent).setup();
        return controller.get();
    }

    /** user joined to the room as user_type (100 anchor, 101 viewer), once the room has told it so. */
    static RoomClient member(Map<String, Object> user, String userType) throws Exception {
        RoomClient member = new RoomClient(user, LIVE_ID, userType);
        waitFor(() -> member.got(1001, (String) user.get("userName")));
        return member;
    }

    /** Another app the device has (WeChat, Weibo). */
    static void installed(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    static String shown(View view) {
        StringBuilder out = new StringBuilder();
        StartApp.texts(view, out);
        return out.toString();
    }

    static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    /** The texts of the dialog shown last, or "" if it is closed. */
    static String dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? shown(dialog.getWindow().getDecorView()) : "";
    }
}
