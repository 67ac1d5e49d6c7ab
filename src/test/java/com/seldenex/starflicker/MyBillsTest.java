/*
 * Tests the My Bills screen opened from the personal tab, whose three pages list charges, gifts
 * sent and gifts received for the logged user. Each test writes charges and gift records straight
 * into the stub server's state, then opens the screen and reads the pages' texts. The pages load
 * from the server in pages of 20 rows; a list's adapter holds a refresh header and a load-more
 * footer around the rows, so row counts are its item count less two. A server command can be made
 * to fail, which lets a test check that a failed load-more is asked for again.
 */
package com.seldenex.starflicker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.seldenex.starflicker.bean.UserBean;
import com.seldenex.starflicker.views.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My bills from the personal tab: charge records, gifts sent and gifts received, paged by the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyBillsTest extends AppTestCase {

    /** Opens the main screen's personal tab, clicks its row rowId and starts the screen it asks for. */
    static <T extends Activity> ActivityController<T> fromPersonalTab(int rowId, Class<T> screen) {
        // The tab's rows exist only after the personal tab has been shown, hence the wait before
        // clicking rowId.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_personal).performClick();
        waitFor(() -> main.findViewById(rowId) != null);
        main.findViewById(rowId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails here if the row opened any screen other than the expected one, before trying to
        // build it.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    static View page(Activity bills, int position) {
        ViewPager pager = (ViewPager) bills.findViewById(R.id.my_bils_vp);
        // Reaches the page's fragment through the pager adapter and returns its root view; 0 is
        // charges, 1 gifts sent, 2 gifts received.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        StartApp.texts(view, sb);
        return sb.toString();
    }

    /**
     * Adds one gift record to the server with the current time, a fixed gift id of 19 and no
     * image; the test supplies giver, receiver, name, count and total amount.
     */
    static void giveGift(Object giverID, Object receiverID, String giftName, int count, int amount) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("giverID", giverID);
        g.put("receiverID", receiverID);
        g.put("giftID", 19);
        g.put("giftImg", "");
        g.put("giftName", giftName);
        g.put("count", count);
        g.put("amount", amount);
        g.put("time", System.currentTimeMillis());
        server().state.giftRecords.add(g);
    }

    /** Scrolls list to its end while cmd fails as on a network error, then again: the failed page comes. */
    static void loadMoreFailsThenLoads(XRecyclerView list, String cmd, int rows) {
        // While cmd is in the failing set, the server answers it as a network failure.
        server().failing.add(cmd);
        list.scrollBy(0, 100000);
        // The first scroll brings the footer into view and the second reaches the end, which
        // starts a load-more.
        list.scrollBy(0, 100000);
        // the load-more footer, now open and in view, closes (height 0) when the failure has come back
        View footer = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> footer.getLayoutParams().height == 0);
        server().failing.remove(cmd);
        // Moving up a little and back to the end scrolls onto the footer again, which asks for the
        // failed page once more, now that cmd succeeds.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() - 2 == rows);
    }

    @Test
    public void billsRowShowsChargesGiftsSentAndGiftsReceived() {
        UserBean me = logIn("viewer");
        Object anchor = server().state.newUser(2, "13900000001", "anchor").get("userID");
        Object fan = server().state.newUser(2, "13900000002", "fan").get("userID");
        Map<String, Object> charge = new LinkedHashMap<>();
        charge.put("userID", (long) me.userID);
        charge.put("amount", 300L);
        charge.put("time", System.currentTimeMillis());
        server().state.charges.add(charge);
        // Only the first two gifts involve the logged user: one sent to anchor for 20, one
        // received from fan for 500.
        giveGift((long) me.userID, anchor, "红心", 2, 20);
        giveGift(fan, (long) me.userID, "跑车", 1, 500);
        giveGift(fan, anchor, "飞机", 1, 100);

        Activity bills = fromPersonalTab(R.id.personal_rl_my_bills, MyBillsActivity.class).get();
        // All three pages load on their own, so the test waits until each shows its record.
        waitFor(() -> texts(page(bills, 0)).contains("300") && texts(page(bills, 1)).contains("红心")
                && texts(page(bills, 2)).contains("跑车"));

        String tabs = texts(bills.findViewById(R.id.my_bils_tab_indicator));
        assertTrue(tabs, tabs.contains("充值记录") && tabs.contains("送出礼物") && tabs.contains("收到礼物"));
        String sent = texts(page(bills, 1));
        assertTrue(sent, sent.contains("红心 x2") && sent.contains("送给 anchor") && sent.contains("-20星币"));
        String received = texts(page(bills, 2));
        assertTrue(received, received.contains("跑车 x1") && received.contains("来自 fan") && received.contains("+500星币"));
        // The gift from fan to anchor has nothing to do with the logged user and must not appear.
        assertTrue(received, !received.contains("飞机"));
    }

    @Test
    public void giftsSentPageToTheirLastRowAndEmptyListsShowThePicture() {
        UserBean me = logIn("giver");
        Object anchor = server().state.newUser(2, "13900000003", "anchor").get("userID");
        for (int i = 1; i <= 21; i++) {
            // Twenty-one gifts fill one page of 20 and leave one row for a second page.
            giveGift((long) me.userID, anchor, "礼物" + i, 1, 10);
        }

        Activity bills = fromPersonalTab(R.id.personal_rl_my_bills, MyBillsActivity.class).get();
        XRecyclerView sent = (XRecyclerView) page(bills, 1).findViewById(R.id.follow_recyclerview);
        // The list wraps its rows between the refresh header and the load-more footer.
        waitFor(() -> sent.getAdapter().getItemCount() - 2 == 20);
        sent.scrollBy(0, 100000);
        // The first scroll to the end brings the 21st row.
        waitFor(() -> sent.getAdapter().getItemCount() - 2 == 21);
        sent.scrollBy(0, 100000);
        waitFor(() -> texts(sent).contains("礼物1 x1"));
        // The second scroll reaches the oldest gift and asks for more, which returns nothing, so
        // the count stays at 21.
        assertEquals(21, sent.getAdapter().getItemCount() - 2);

        // This user has no charges and receives no gifts, so pages 0 and 2 show the empty picture.
        for (int position : new int[]{0, 2}) {
            LoadingView empty = (LoadingView) page(bills, position).findViewById(R.id.loading_view);
            // Its second child is the empty picture (the first, the loading spinner).
            waitFor(() -> empty.getChildAt(1).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, empty.getVisibility());
        }
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgainOnEachBillsPage() {
        UserBean me = logIn("payer");
        Object other = server().state.newUser(2, "13900000004", "other").get("userID");
        // Each pass adds one charge, one gift sent and one gift received, so every page has 21
        // rows: 20 at first and one more after a load-more.
        for (int i = 1; i <= 21; i++) {
            Map<String, Object> charge = new LinkedHashMap<>();
            charge.put("userID", (long) me.userID);
            charge.put("amount", 100L);
            charge.put("time", System.currentTimeMillis());
            server().state.charges.add(charge);
            giveGift((long) me.userID, other, "礼物" + i, 1, 10);
            giveGift(other, (long) me.userID, "回礼" + i, 1, 10);
        }
        Activity bills = fromPersonalTab(R.id.personal_rl_my_bills, MyBillsActivity.class).get();
        // The server commands for pages 0, 1 and 2, in that order, so cmds[position] fails only
        // the page under test.
        String[] cmds = {"bp_cm_charge_records", "bp_ue_gifts_gave", "bp_ue_gifts_recived"};
        for (int position = 0; position < 3; position++) {
            XRecyclerView list = (XRecyclerView) page(bills, position).findViewById(R.id.follow_recyclerview);
            waitFor(() -> list.getAdapter().getItemCount() - 2 == 20);
            loadMoreFailsThenLoads(list, cmds[position], 21);
        }
    }
}
