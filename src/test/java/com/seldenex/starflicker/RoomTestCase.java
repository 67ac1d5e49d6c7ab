package com.seldenex.starflicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.seldenex.starflicker.util.HostConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** Live rooms for the room tests: a channel seeded as the live lists show it, opened as the hot list opens it. */
abstract class RoomTestCase extends AppTestCase {

    static final long LIVE_ID = 777;

    /** A server user who is live in room LIVE_ID (live false: the live has ended). */
    static Map<String, Object> anchor(String name, boolean live) {
        Map<String, Object> anchor = server().state.newUser(2, "137" + System.nanoTime() % 100000000, name);
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("liveID", LIVE_ID);
        channel.put("userID", anchor.get("userID"));
        channel.put("liveName", name + "的直播");
        channel.put("live", live);
        server().state.channels.put(LIVE_ID, channel);
        return anchor;
    }

    /** WatchLiveActivity with the extras HotListAdapter gives it for the anchor's live. */
    static WatchLiveActivity open(Map<String, Object> anchor, int liveStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchLiveActivity.class)
                .putExtra("live_id", "" + LIVE_ID)
                .putExtra("live_name", (String) anchor.get("userName"))
                .putExtra("live_url", HostConfig.getInstance().toDownUrl("rtmp://stream.example/live/" + LIVE_ID + "?id=1"))
                .putExtra("share_url", "http://live.example/share/" + LIVE_ID)
                .putExtra("live_pic", "")
                .putExtra("live_user_id", "" + anchor.get("userID"))
                .putExtra("anchor_head", "")
                .putExtra("live_state", liveStatus)
                .putExtra("user_name", (String) anchor.get("userName"));
        return Robolectric.buildActivity(WatchLiveActivity.class, intent).setup().get();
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
