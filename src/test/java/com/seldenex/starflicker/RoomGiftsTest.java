/*
 * Tests gifts in a live room: the viewer's balance is seeded on the stub server, the gift panel
 * shows the catalogue and balance, and a gift sent must show in the room, reach the anchor's
 * socket and be recorded on the server. A second test sends commands straight from a socket to
 * check that the room refuses a gift its sender cannot pay for.
 */
package com.seldenex.starflicker;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gifts in a room: the catalogue and balance, giving, its animation and the anchor's total, the top-up offer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomGiftsTest extends RoomTestCase {

    @Test
    public void giftIsChargedShownToTheRoomAndADearerOneOffersTopUp() throws Exception {
        anchor(true);
        viewer = logIn("观众乙");
        // A balance of 120 makes the gift at position 4 affordable, leaving 20 after its 100,
        // while the gift at position 5 is not.
        server().state.user(viewer.userID).put("balance", 120L);
        WatchLiveActivity room = open(1);
        RoomClient anchorSide = member(anchor, "100");

        room.findViewById(R.id.btn_gift).performClick();
        RecyclerView gifts = (RecyclerView) room.findViewById(R.id.rv_gift_list);
        TextView balance = (TextView) room.findViewById(R.id.tv_gift_balance);
        // Waits for all six catalogue rows and the balance from the server before a gift is
        // chosen.
        waitFor(() -> gifts.getChildCount() == 6 && balance.getText().toString().equals("120"));
        assertTrue(shown(gifts).contains("100音符"));
        gifts.findViewHolderForAdapterPosition(4).itemView.performClick();
        room.findViewById(R.id.btn_send_gift).performClick();

        // The balance dropping from 120 to 20 marks the charge as done before the animation, room
        // line, anchor total and server records are checked.
        waitFor(() -> balance.getText().toString().equals("20"));
        ViewGroup plane = (ViewGroup) ((ViewGroup) room.findViewById(R.id.view_plane)).getChildAt(0);
        assertEquals("观众乙 送出飞机", ((TextView) plane.getChildAt(0)).getText().toString());
        assertTrue(shown(room).contains("音符: 100"));
        assertTrue(anchorSide.got(1005, "\"total_amount\":100"));
        assertEquals(100L, server().state.user(anchor.get("userID")).get("receiveAmount"));
        assertEquals("飞机", server().state.giftRecords.get(0).get("giftName"));

        gifts.findViewHolderForAdapterPosition(5).itemView.performClick();
        room.findViewById(R.id.btn_send_gift).performClick();
        // Idles the looper so the refusal's toast and dialog exist before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        for (int i = 4; i <= 5; i++) { // the chosen mark moved from the plane to the next gift
            ImageView mark = (ImageView) gifts.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_choosen);
            assertEquals(i == 5 ? R.drawable.icon_continue_gift_chosen : R.drawable.icon_continue_gift, shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the refusal dialog opens TopUpActivity with the current balance, 20, as a
        // string, and giftRecords still holds only the plane, so nothing was charged.
        Intent topUp = shadowOf(room).getNextStartedActivity();
        assertEquals(TopUpActivity.class.getName(), topUp.getComponent().getClassName());
        assertEquals("20", topUp.getStringExtra("balance"));
        assertEquals(1, server().state.giftRecords.size());
    }

    @Test
    public void roomRefusesAGiftDearerThanTheBalance() throws Exception {
        RoomClient anchorSide = member(anchor(true), "100");
        RoomClient poor = member(user("观众丁"), "101");
        // The gift id 65 goes out for a user whose balance was never set, then a chat line; both
        // leave in order on one socket, so once the chat line arrives the gift would have been
        // relayed if the room had accepted it.
        poor.send(1005, new JSONObject().put("id", 65).put("giftNum", 1));
        poor.send(1004, new JSONObject().put("msgbody", "没钱了"));
        waitFor(() -> anchorSide.got(1004, "没钱了"));
        assertFalse(anchorSide.got(1005, ""));
        assertTrue(server().state.giftRecords.isEmpty());
    }
}
