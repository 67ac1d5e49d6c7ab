/*
 * Exercises chat, likes and shares in a live room, with 观众乙 in the app's WatchLiveActivity and
 * further members joined through RoomClient sockets that keep every sys message the room sends.
 * Each test first reaches a room where the viewer shows as online, then acts in the app or from a
 * socket and waits until both the screen's texts and another member's received messages show the
 * result. The share test also drives the WeChat and Weibo answer screens the room starts,
 * including a Weibo screen rebuilt from saved state.
 */
package com.seldenex.starflicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.seldenex.starflicker.fragment.RoomFragment;
import com.seldenex.starflicker.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What members say in a room: chat lines and @, likes, shares. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomChatTest extends RoomTestCase {

    @Test
    public void chatLineReachesEveryMemberAndATappedLineOpensTheCardWhoseAtFillsTheInput() throws Exception {
        // watching returns only once the room shows one person online, so the viewer has joined
        // before anything is sent.
        WatchLiveActivity room = watching();
        RoomClient other = member(user("观众丙"), "101");
        room.findViewById(R.id.btn_chat).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_input_msg).getVisibility());
        EditText input = (EditText) room.findViewById(R.id.et_input_msg);
        input.setText("大家好");
        // Drains the main looper so work posted by the text change runs before send is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        room.findViewById(R.id.btn_send_msg).performClick();
        // The line must show in the app under the viewer's name and reach the second member's
        // socket under the same cmd that member then uses to reply.
        waitFor(() -> shown(room).contains("观众乙：大家好") && other.got(1004, "大家好"));

        other.send(1004, new JSONObject().put("msgbody", "你好"));
        waitFor(() -> shown(room).contains("观众丙：你好"));
        RecyclerView lines = (RecyclerView) room.findViewById(R.id.rv_msgs);
        // Clicks the row whose collected text is exactly 观众丙's line; the comparison includes the
        // newline that ends the collected text.
        for (int i = 0; i < lines.getChildCount(); i++) {
            if (shown(lines.getChildAt(i)).equals("观众丙：你好\n")) lines.getChildAt(i).performClick();
        }
        // The tapped line opens a dialog showing the sender, whose @ button fills the chat input.
        waitFor(() -> dialogShown().contains("观众丙"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_at).performClick();
        // After 200 ms of main-looper time the input holds the sender's name after an @, with a
        // trailing space for the message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("@观众丙 ", input.getText().toString());
    }

    @Test
    public void tapOnTheRoomSendsALikeThatFloatsHeartsForEveryone() throws Exception {
        WatchLiveActivity room = watching();
        RoomClient anchorSide = member(anchor, "100");
        View overlay = room.findViewById(R.id.rl_extra_views);
        // A down event near the overlay's right edge, a third of the way down, counts as one tap;
        // the fragment's heart count of one and a message naming the viewer at the anchor's socket
        // show it became one like.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, overlay.getWidth() - 5, overlay.getHeight() / 3f, 0));
        RoomFragment fragment = (RoomFragment) room.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        waitFor(() -> fragment.heartCount == 1 && anchorSide.got(1007, "观众乙"));
    }

    @Test
    public void sharingTheLiveToWeChatOrWeiboTellsTheRoom() throws Exception {
        // Both packages must be installed so the share dialog's WeChat and Weibo buttons can start
        // them.
        installed("com.tencent.mm");
        installed("com.sina.weibo");
        WatchLiveActivity room = watching();
        RoomClient anchorSide = member(anchor, "100");
        room.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_wx_circle).performClick();
        waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
        // Building WXEntryActivity from the room's start plays WeChat's return; the room then
        // tells the anchor of the share and toasts success.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(room).getNextStartedActivity()).setup();
        waitFor(() -> anchorSide.got(1004, "分享了主播"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        room.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_weibo).performClick();
        // The Weibo screen starts the external share, and its answer is handed back to the same
        // screen by newIntent, bringing the anchor's share count to two.
        ActivityController<WBShareActivity> weibo = Robolectric.buildActivity(WBShareActivity.class, shadowOf(room).getNextStartedActivity()).setup();
        waitFor(() -> shadowOf(weibo.get()).peekNextStartedActivity() != null);
        weibo.newIntent(shadowOf(weibo.get()).getNextStartedActivity());
        waitFor(() -> anchorSide.count(1004, "分享了主播") == 2);
        assertTrue(shown(room).contains("观众乙：分享了主播"));

        // again, the app's process ending while in Weibo: the screen made anew takes the answer, shares no second time and closes
        room.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_weibo).performClick();
        Intent share = shadowOf(room).getNextStartedActivity();
        ActivityController<WBShareActivity> first = Robolectric.buildActivity(WBShareActivity.class, share).setup();
        waitFor(() -> shadowOf(first.get()).peekNextStartedActivity() != null);
        Bundle saved = new Bundle();
        // Saves state after the external start, then stops the first screen; a second screen of
        // the same intent is created from that bundle and gets the answer by newIntent.
        first.pause().saveInstanceState(saved).stop();
        ActivityController<WBShareActivity> again = Robolectric.buildActivity(WBShareActivity.class, share).create(saved)
                .start().postCreate(saved).newIntent(shadowOf(first.get()).getNextStartedActivity()).resume();
        // A count of three for three shares, the rebuilt screen finishing and no start left queued
        // show the answer was handled once.
        waitFor(() -> anchorSide.count(1004, "分享了主播") == 3 && again.get().isFinishing());
        assertNull(shadowOf(again.get()).getNextStartedActivity());
    }
}
