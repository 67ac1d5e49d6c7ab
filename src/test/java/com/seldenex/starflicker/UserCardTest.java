/*
 * Exercises following and the user card inside a watched live room. Each test gets a room through
 * watching() and, where needed, a RoomClient for the anchor. It then acts through the header's
 * follow button or the card dialog. Results are checked as chat text and room messages, as toasts
 * and labels, and in the server's follows and blocks sets. Those sets store a relation as follower
 * id, '>' and target id; for example, viewer 7 following anchor 9 is "7>9".
 */
package com.seldenex.starflicker;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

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

/** Following the anchor from the room's header, and a user's card: follow, block, report, home page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserCardTest extends RoomTestCase {

    @Test
    public void followingTheAnchorFromTheHeaderTellsTheRoom() throws Exception {
        WatchLiveActivity room = watching();
        // Joins the room as the anchor so the test can see what the anchor's side receives.
        RoomClient anchorSide = member(anchor, "100");
        room.findViewById(R.id.btn_follow).performClick();
        // Both must arrive: the chat line in the viewer's room, and a 1006 message naming the
        // viewer on the anchor's side.
        waitFor(() -> shown(room).contains("观众乙：关注了主播") && anchorSide.got(1006, "观众乙"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The header button is hidden once the follow succeeds.
        assertEquals(View.GONE, room.findViewById(R.id.btn_follow).getVisibility());
        assertTrue(server().state.follows.contains(viewer.userID + ">" + anchor.get("userID")));
    }

    @Test
    public void anchorWhoBlockedTheViewerRefusesTheFollow() {
        WatchLiveActivity room = watching();
        // Storing anchor>viewer before the click makes the server refuse the follow.
        server().state.blocks.add(anchor.get("userID") + ">" + viewer.userID);
        room.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> "您已经被对方拉黑".equals(ShadowToast.getTextOfLatestToast()));
        // The button ends hidden here as well, although no follow is stored.
        assertEquals(View.GONE, room.findViewById(R.id.btn_follow).getVisibility());
        assertTrue(server().state.follows.isEmpty());
    }

    @Test
    public void userCardFollowsBlocksReportsAndOpensTheHomePage() {
        WatchLiveActivity room = watching();
        String relation = viewer.userID + ">" + anchor.get("userID");
        // Waits for the header's data before opening the card from the head image.
        waitFor(() -> shown(room).contains("主播甲"));
        room.findViewById(R.id.iv_head).performClick();
        // The card is recognised by its line showing the anchor's userNumber.
        waitFor(() -> dialogShown().contains("星烁号: " + anchor.get("userNumber")));
        Dialog card = ShadowDialog.getLatestDialog();

        TextView follow = (TextView) card.findViewById(R.id.btn_focus);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // Each toggle waits for both the label and the server set, so the next click starts from a
        // settled state.
        waitFor(() -> "已关注".equals(follow.getText().toString()) && server().state.follows.contains(relation));
        follow.performClick();
        waitFor(() -> "关注".equals(follow.getText().toString()) && !server().state.follows.contains(relation));

        TextView block = (TextView) card.findViewById(R.id.btn_defriend);
        block.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "取消拉黑".equals(block.getText().toString()) && server().state.blocks.contains(relation));
        block.performClick();
        waitFor(() -> "拉黑".equals(block.getText().toString()));
        assertFalse(server().state.blocks.contains(relation));

        server().empty.add("bp_mp_user_report"); // the first report's answer comes back empty
        // Runs two rounds, each opening the report dialog and picking the reason on btn_3; only
        // after both is the success toast awaited.
        for (int i = 0; i < 2; i++) {
            card.findViewById(R.id.btn_report).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_3).performClick();
        }
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The chosen reason is sent as the reportContent form part.
        assertTrue(server().state.parts.toString().contains("reportContent=骚扰辱骂"));

        card.findViewById(R.id.btn_homepage).performClick();
        Intent home = shadowOf(room).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        // The extra holds the anchor's id as a string, hence the concatenation with an empty
        // string.
        assertEquals("" + anchor.get("userID"), home.getStringExtra("user_bean"));
    }
}
