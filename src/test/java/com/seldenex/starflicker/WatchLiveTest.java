/*
 * Covers a viewer inside a live room. Each test gets a WatchLiveActivity, mostly through the
 * RoomTestCase helpers. Other room members are RoomClient objects that join, leave and count what
 * they receive. Checks look at the room's shown text, the viewer list adapter, the end view, the
 * player's state and the server's channels. The player is driven by calling its JNI_Callback with
 * its own codes, and forced offline is sent as an HTTP post to the server.
 */
package com.seldenex.starflicker;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import nativeInterface.playerView;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a live: play, join the room, see who comes and goes; the live's end; leaving; forced offline. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WatchLiveTest extends RoomTestCase {

    @Test
    public void liveOpenedFromTheHotListPlaysJoinsTheRoomAndShowsViewersComingAndGoing() throws Exception {
        // Sets up the anchor's live before the viewer logs in, so the hot list has it to show.
        anchor(true);
        viewer = logIn("观众乙");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(main).contains("主播甲"));
        RecyclerView hot = (RecyclerView) main.findViewById(R.id.follow_recyclerview);
        // Only rows currently laid out are children here; each one showing the anchor's name gets
        // its cover clicked.
        for (int i = 0; i < hot.getChildCount(); i++) {
            if (shown(hot.getChildAt(i)).contains("主播甲")) hot.getChildAt(i).findViewById(R.id.hot_item_img_cover).performClick();
        }
        // Builds the room from the intent that the click started.
        WatchLiveActivity room = Robolectric.buildActivity(WatchLiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The room's count reads 1 with only this viewer in it.
        waitFor(() -> shown(room).contains("1人"));
        RecyclerView viewers = (RecyclerView) room.findViewById(R.id.rv_viewers);
        waitFor(() -> shown(room).contains("主播甲"));
        assertEquals(View.GONE, room.findViewById(R.id.progress_bar_layout).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.btn_follow).getVisibility());
        assertEquals(1, viewers.getAdapter().getItemCount());

        // A second member joins as 101: the count rises to 2 and a join line appears, and leaving
        // brings the count and the adapter back to 1.
        RoomClient other = member(user("观众丙"), "101");
        waitFor(() -> shown(room).contains("2人") && shown(room).contains("观众丙：来了"));
        assertEquals(2, viewers.getAdapter().getItemCount());
        other.leave();
        waitFor(() -> shown(room).contains("1人") && viewers.getAdapter().getItemCount() == 1);

        ((playerView) room.findViewById(R.id.playerview)).JNI_Callback(playerView.VPC_NET_TIME_OUT);
        waitFor(() -> dialogShown().contains("网络不给力"));
    }

    @Test
    public void anchorLeavingEndsTheLiveWithTheViewerCountAndBackLeavesIt() throws Exception {
        WatchLiveActivity room = watching();
        // The anchor's client leaving ends the live.
        member(anchor, "100").leave();
        waitFor(() -> room.findViewById(R.id.rl_live_end_view).getVisibility() == View.VISIBLE);
        // The end view shows the viewer count, here the one viewer.
        assertEquals("1", ((TextView) room.findViewById(R.id.tv_viewer_num_end)).getText().toString());
        // The server's channel is no longer marked live.
        assertEquals(false, server().state.channels.get(LIVE_ID).get("live"));
        room.findViewById(R.id.btn_back).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void liveTheListShowedEndedOpensOnTheEndedView() {
        // There is no wait here: the ended view is already visible once the activity is set up.
        WatchLiveActivity room = watch(false, 0);
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_live_end_view).getVisibility());
        assertEquals("主播甲", ((TextView) room.findViewById(R.id.tv_anchor_name_end)).getText().toString());
    }

    @Test
    public void roomOfALiveThatHasEndedShowsTheEndedView() {
        WatchLiveActivity room = watch(false, 1);
        // Here the ended view appears only after the room loads, so the test waits for it.
        waitFor(() -> room.findViewById(R.id.rl_live_end_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void closeOrBackStopsThePlayerAndLeavesTheRoom() throws Exception {
        WatchLiveActivity room = watching();
        RoomClient other = member(user("观众丙"), "101");
        room.findViewById(R.id.btn_close).performClick();
        assertTrue(room.isFinishing());
        // Closing stops the player and leaves it in VPC_PLAY_FINISH.
        assertEquals(playerView.VPC_PLAY_FINISH, ((playerView) room.findViewById(R.id.playerview)).playerState);
        // The other member receives one 1002 naming the viewer.
        waitFor(() -> other.count(1002, "观众乙") == 1);

        // A second visit to the same live, which the member sees as 1001 naming the viewer.
        WatchLiveActivity again = open(1);
        waitFor(() -> other.got(1001, "观众乙"));
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(playerView.VPC_PLAY_FINISH, ((playerView) again.findViewById(R.id.playerview)).playerState);
        // The second room is destroyed before the test waits for the count of 1002 to go from 1 to
        // 2.
        controller.pause().stop().destroy();
        waitFor(() -> other.count(1002, "观众乙") == 2);
    }

    @Test
    public void openingAnotherLiveLeavesTheFirstRoom() throws Exception {
        watching();
        RoomClient other = member(user("观众丙"), "101");
        // A copy of the first channel under LIVE_ID + 1 gives a second live that differs only in
        // its id.
        Map<String, Object> second = new LinkedHashMap<>(server().state.channels.get(LIVE_ID));
        second.put("liveID", LIVE_ID + 1);
        server().state.channels.put(LIVE_ID + 1, second);
        // The first room is never closed, so the member hearing 1002 shows that opening the second
        // live is what leaves it.
        Robolectric.buildActivity(WatchLiveActivity.class, new Intent(controller.getIntent()).putExtra("live_id", "" + (LIVE_ID + 1))).setup();
        waitFor(() -> other.got(1002, "观众乙"));
    }

    @Test
    public void playerNetworkErrorShowsTheWeakNetworkTip() {
        WatchLiveActivity room = watching();
        ((playerView) room.findViewById(R.id.playerview)).JNI_Callback(playerView.VPC_NETWORK_ERROR);
        waitFor(() -> dialogShown().contains("网络不给力"));
    }

    @Test
    public void forcedOfflineHeartbeatWarnsAndClosesTheRoom() throws Exception {
        WatchLiveActivity room = watching();
        // Posts the forced_offline command for the viewer's id straight to the server; close
        // releases the response.
        new OkHttpClient().newCall(new Request.Builder().url("http://api.example:9181/live_pt.action")
                .post(new FormBody.Builder().add("cmd", "forced_offline").add("userID", "" + viewer.userID)
                        .add("forced_offline", "1").build()).build()).execute().close();
        waitFor(room::isFinishing);
        // The toast must match the app's forced_offline_warn string resource.
        assertEquals(room.getString(R.string.forced_offline_warn), ShadowToast.getTextOfLatestToast());
    }
}
