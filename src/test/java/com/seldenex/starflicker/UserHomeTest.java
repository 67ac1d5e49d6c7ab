/*
 * One long scenario on another user's home page, set up directly in the server's state. There bob
 * gets a signature, a zone, one fan, twelve past recordings an hour apart and one live channel.
 * The page is built with bob's id in the user_bean extra. Each action is checked on its label and
 * in the server's follows and blocks sets, keyed follower>target. The end checks the live button,
 * a failing and then retried load of more recordings, and opening the newest recording.
 */
package com.seldenex.starflicker;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldenex.starflicker.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: another user's home page: profile, follow, block, report, the live and the recordings. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserHomeTest extends ProfilesTestCase {

    @Test
    public void profileFollowBlockAndBlockedFollowReportLiveAndRecordings() {
        UserBean me = logIn("anna");
        Map<String, Object> bob = server().state.newUser(2, "13900000001", "bob");
        long bobId = (Long) bob.get("userID");
        bob.put("signature", "爱唱歌");
        bob.put("zoneCode", "44000001");
        // One follow of bob from another id makes his fans count 1 while he follows nobody, which
        // gives the 1 and 0 expected below.
        server().state.follows.add("20>" + bobId);
        for (int i = 1; i <= 12; i++) {
            // Start times are 1500000000000 ms plus i hours, so 第12场 has the latest of the twelve.
            recorded(bobId, "第" + i + "场", 1500000000000L + i * 3600000L);
        }
        long live = recorded(bobId, "直播中", System.currentTimeMillis());
        // Marking this channel live, with a play URL, gives the page a live to open through
        // img_right_btn.
        server().state.channels.get(live).put("live", true);
        server().state.channels.get(live).put("playUrl", "rtmp://live.example/live/" + live);
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, new Intent().putExtra("user_bean", bobId + "")).setup().get();
        waitFor(() -> text(home, R.id.user_home_tv_nickname).equals("bob"));
        // The text of the five labels is joined by newlines in the order given.
        assertEquals("爱唱歌\n1\n0\n主播号：44000001\n星烁号:" + bobId, text(home, R.id.user_home_tv_signature,
                R.id.user_home_tv_fans_number, R.id.user_home_tv_attention_number, R.id.user_home_tv_anchor_id, R.id.user_home_tv_id));

        click(home, R.id.user_home_ll_add_like);
        waitFor(() -> text(home, R.id.user_home_tv_add_like).equals("已关注"));
        assertTrue(server().state.follows.contains(me.userID + ">" + bobId));
        // Blocking takes effect only through the confirmation dialog's positive button.
        click(home, R.id.user_home_ll_blacklist);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> text(home, R.id.user_home_tv_blacklist).equals("取消拉黑"));
        // Blocking also drops the earlier follow, both on the label and on the server.
        assertEquals("关注", text(home, R.id.user_home_tv_add_like));
        assertTrue(server().state.blocks.contains(me.userID + ">" + bobId));
        assertFalse(server().state.follows.contains(me.userID + ">" + bobId));
        click(home, R.id.user_home_ll_blacklist);
        waitFor(() -> text(home, R.id.user_home_tv_blacklist).equals("拉黑"));
        assertTrue(server().state.blocks.isEmpty());
        // Now bob blocks the viewer, so the next follow must be refused and nothing stored.
        server().state.blocks.add(bobId + ">" + me.userID);
        click(home, R.id.user_home_ll_add_like);
        toastShows("您已经被对方拉黑");
        assertEquals("关注", text(home, R.id.user_home_tv_add_like));
        assertFalse(server().state.follows.contains(me.userID + ">" + bobId));

        click(home, R.id.user_home_ll_report);
        // Picks the report dialog's reason on btn_2.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        toastShows("举报成功");

        assertEquals(View.VISIBLE, home.findViewById(R.id.img_right_btn).getVisibility());
        click(home, R.id.img_right_btn);
        Intent watch = shadowOf(home).getNextStartedActivity();
        assertEquals(WatchLiveActivity.class.getName(), watch.getComponent().getClassName());
        // The started watch intent carries the live channel's id as a string in live_id.
        assertEquals(live + "", watch.getStringExtra("live_id"));

        // Two adapter items are not recordings, so 10 here is the first load; of the 12 stored, 2
        // are left for the next load.
        waitFor(() -> home.userHomeRcl.getAdapter().getItemCount() - 2 == 10);
        // The load-more request fails once. After the set is cleared, scrolling back to the top
        // and swiping again retries it.
        server().failing.add("get_vod_by_deviceID_extra");
        swipeUp(home.userHomeRcl);
        toastShows("加载失败");
        server().failing.clear();
        home.userHomeRcl.scrollBy(0, -100000);
        swipeUp(home.userHomeRcl);
        waitFor(() -> home.userHomeRcl.getAdapter().getItemCount() - 2 == 12);
        // Row 1 is expected to be the newest recording, 第12場 by its start time.
        row(home.userHomeRcl, 1).performClick();
        WatchVideoActivity video = follow(home, WatchVideoActivity.class);
        assertEquals("第12场", text(video, R.id.watch_recording_tv_name));
    }
}
