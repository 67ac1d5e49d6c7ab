/*
 * Tests the personal tab and the following and fans lists built from the stub server's state.
 * Follow relations are written to the server as "follower>followed" strings, and user records are
 * changed in place, so a test can alter a user between showings and see the tab read it again.
 * personalTab, follow, row, swipeUp and text come from the base class; the lists hold a header and
 * a footer around their rows, and load 20 rows at a time until the last page.
 */
package com.seldenex.starflicker;

import android.view.View;
import android.widget.TextView;

import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 1: the personal tab shows the server's profile of the logged user, fresh on each showing.
 * Job 4: the following and fans lists, from the personal tab's counts and from a home page's.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PersonalTabTest extends ProfilesTestCase {

    @Test
    public void showsTheProfileCountsMoneyAndRecordingsOnEachShowing() {
        // Fills in the logged user's server record and its relations so every field on the tab has
        // a known value.
        UserBean me = logIn("anna");
        Map<String, Object> stored = server().state.user(me.userID);
        stored.put("signature", "你好");
        stored.put("gender", 1);
        stored.put("authentication", 1);
        stored.put("zoneCode", "44000001");
        stored.put("balance", 120L);
        stored.put("receiveAmount", 30L);
        // The logged user follows user 5, and users 6 and 7 follow the logged user: 1 followed, 2
        // fans.
        server().state.follows.add(me.userID + ">5");
        server().state.follows.add("6>" + me.userID);
        server().state.follows.add("7>" + me.userID);
        for (int i = 1; i <= 3; i++) {
            // Three recordings for this user, one hour (3600000 ms) apart.
            recorded(me.userID, "第" + i + "场", 1500000000000L + i * 3600000L);
        }
        MainActivity main = personalTab();
        waitFor(() -> text(main, R.id.personal_tv_signature).equals("你好"));
        // The expected string is the listed views' texts joined by newlines, in the given order:
        // name, id, fans 2, following 1, balance 120, earnings 30, recordings 3, anchor id from
        // zoneCode.
        assertEquals("anna\n星烁号:" + me.userID + "\n2\n1\n120\n30\n3\n主播ID：44000001", text(main, R.id.personal_tv_nickname,
                R.id.personal_tv_id, R.id.personal_tv_fans_number, R.id.personal_tv_attention_number, R.id.personal_rl_account_number,
                R.id.personal_tv_earnings_number, R.id.personal_tv_recording_number, R.id.personal_tv_anchor_id));
        assertEquals(View.VISIBLE, main.findViewById(R.id.personal_iv_v).getVisibility());
        // Showing the tab also copies the server profile into the app's logged user.
        assertEquals("你好", VocApp.getInstance().getLoggedUser().signature);
        assertEquals(1, VocApp.getInstance().getLoggedUser().gender);

        // The name is changed on the server only; leaving for the hot tab and coming back must
        // fetch it again.
        stored.put("userName", "安娜");
        click(main, R.id.tab_hot);
        click(main, R.id.tab_personal);
        waitFor(() -> text(main, R.id.personal_tv_nickname).equals("安娜"));
        assertEquals("安娜", VocApp.getInstance().getLoggedUser().userName);
    }

    private static int rows(AttentionListActivity list) {
        // Item count less two, the header and the footer around the rows.
        return list.recyclerView.getAdapter().getItemCount() - 2;
    }

    /** Opens the home page of the list's `index`-th row. */
    private static UserHomeActivity openRow(AttentionListActivity list, int index) {
        // Adapter position index + 1 skips the header row at position 0.
        row(list.recyclerView, index + 1).performClick();
        UserHomeActivity page = follow(list, UserHomeActivity.class);
        waitFor(() -> text(page, R.id.user_home_tv_nickname).length() > 0);
        return page;
    }

    /** Each row shows its own user's signature (签名n for 关注n below 20, else none), not a recycled row's. */
    private static void signaturesShown(AttentionListActivity list) {
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            View row = list.recyclerView.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.fans_and_attention_tv_name);
            if (name == null || !name.getText().toString().startsWith("关注")) continue;
            // The name is "关注" followed by n, so the text after its first two characters is the
            // number.
            int n = Integer.parseInt(name.getText().toString().substring(2));
            // Users below 20 got a signature and the rest an empty one, so a row showing a
            // recycled row's text fails here.
            assertEquals(n < 20 ? "签名" + n : "", ((TextView) row.findViewById(R.id.fans_and_attention_tv_signature)).getText().toString());
        }
    }

    @Test
    public void listsPageToTheirLastPageAndOpenHomePages() {
        UserBean me = logIn("anna");
        for (int i = 1; i <= 25; i++) {
            // Each of the 25 users follows the logged user and is followed back, so following is
            // 25 and, with the one extra fan, fans is 26.
            Map<String, Object> u = server().state.newUser(2, "1390000" + i, "关注" + i);
            u.put("signature", i < 20 ? "签名" + i : "");
            server().state.follows.add(me.userID + ">" + u.get("userID"));
            server().state.follows.add(u.get("userID") + ">" + me.userID);
        }
        Map<String, Object> fan = server().state.newUser(2, "13900000099", "粉丝");
        server().state.follows.add(fan.get("userID") + ">" + me.userID);
        MainActivity main = personalTab();
        waitFor(() -> text(main, R.id.personal_tv_attention_number).equals("25"));

        click(main, R.id.personal_ll_attention);
        AttentionListActivity following = follow(main, AttentionListActivity.class);
        waitFor(() -> rows(following) == 20);
        swipeUp(following.recyclerView);
        // The first swipe loads the last 5 following after the first 20.
        waitFor(() -> rows(following) == 25);
        swipeUp(following.recyclerView);
        swipeUp(following.recyclerView);
        // More swipes at the end must load nothing more.
        assertEquals(25, rows(following));
        signaturesShown(following);
        assertTrue(text(openRow(following, 24), R.id.user_home_tv_nickname).startsWith("关注"));

        click(main, R.id.personal_ll_fans);
        FansListActivity fans = follow(main, FansListActivity.class);
        waitFor(() -> rows(fans) == 20);
        swipeUp(fans.recyclerView);
        // The fans list reaches 26 after one more page: 20 then 6.
        waitFor(() -> rows(fans) == 26);
        signaturesShown(fans);
        // Row 25, the last, is the extra fan, who follows only the logged user.
        UserHomeActivity fanHome = openRow(fans, 25);
        assertEquals("粉丝", text(fanHome, R.id.user_home_tv_nickname));
        click(fanHome, R.id.user_home_ll_attention);
        AttentionListActivity fanFollows = follow(fanHome, AttentionListActivity.class);
        // The fan follows one user, and opening that row must lead back to the logged user's home
        // page.
        waitFor(() -> rows(fanFollows) == 1);
        assertEquals("anna", text(openRow(fanFollows, 0), R.id.user_home_tv_nickname));
    }
}
