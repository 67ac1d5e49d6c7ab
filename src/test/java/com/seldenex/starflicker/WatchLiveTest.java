package com.seldenex.starflicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Map;

import nativeInterface.playerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Watching a live: play, join the room, see who comes and goes; the live's end; leaving; forced offline. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WatchLiveTest extends RoomTestCase {

    @Test
    public void openedLivePlaysJoinsTheRoomAndShowsViewersComingAndGoing() throws Exception {
        Map<String, Object> anchor = anchor("主播甲", true);
        logIn("观众乙");
        WatchLiveActivity room = open(anchor, 1);
        RecyclerView viewers = (RecyclerView) room.findViewById(R.id.rv_viewers);
        waitFor(() -> shown(room).contains("1人") && shown(room).contains("主播甲"));
        assertEquals(View.GONE, room.findViewById(R.id.progress_bar_layout).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.btn_follow).getVisibility());
        assertEquals(1, viewers.getAdapter().getItemCount());

        RoomClient other = new RoomClient(server().state.newUser(2, "13900000001", "观众丙"), LIVE_ID, "101");
        waitFor(() -> shown(room).contains("2人") && shown(room).contains("观众丙：来了"));
        assertEquals(2, viewers.getAdapter().getItemCount());
        other.leave();
        waitFor(() -> shown(room).contains("1人"));
        assertEquals(1, viewers.getAdapter().getItemCount());

        ((playerView) room.findViewById(R.id.playerview)).JNI_Callback(playerView.VPC_NET_TIME_OUT);
        waitFor(() -> dialogShown().contains("网络不给力"));
    }
}
