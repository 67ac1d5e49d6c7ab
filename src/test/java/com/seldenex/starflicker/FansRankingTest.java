/*
 * Seeds the stub server with twelve gift records to one anchor, opens the anchor's room, and
 * follows the gain label into the bills screen in fans mode. The test then finds the day ranking
 * page and the total ranking page among the screen's fragments. It checks their order and
 * contents, opens a giver's home page, and pages both lists through a failing load.
 */
package com.seldenex.starflicker;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.seldenex.starflicker.fragment.ToDayRunkingFragment;
import com.seldenex.starflicker.fragment.TotalRunkingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor's fans ranking, opened from the room's gain label. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FansRankingTest extends RoomTestCase {

    @Test
    public void gainLabelOpensTheDayAndTotalRankingsPagedFromTheGiftRecords() {
        anchor(true);
        viewer = logIn("观众乙");
        Object top = null;
        // Fan i gives i × 10 today, except fan 12, who gives 500 three days ago. Today's top giver
        // is therefore fan 11 with 110, and fan 12 leads the total ranking.
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("giverID", user("粉丝" + i).get("userID"));
            // Keeps fan 11's id, which is expected later in the home page's extra.
            top = i == 11 ? record.get("giverID") : top;
            record.put("receiverID", anchor.get("userID"));
            record.put("amount", i == 12 ? 500L : i * 10L);
            // 3 × 86400000 ms is three days, enough to push fan 12 out of today's ranking.
            record.put("time", System.currentTimeMillis() - (i == 12 ? 3 * 86400000L : 0));
            server().state.giftRecords.add(record);
        }
        WatchLiveActivity room = open(1);
        room.findViewById(R.id.tv_money_gain).performClick();
        Intent fans = shadowOf(room).getNextStartedActivity();
        assertEquals("fans", fans.getStringExtra("bills_flag"));
        MyBillsActivity bills = Robolectric.buildActivity(MyBillsActivity.class, fans).setup().get();
        View day = null;
        View total = null;
        // The loop keeps the view of the last page of each fragment type it finds.
        for (Fragment page : bills.getSupportFragmentManager().getFragments()) {
            day = page instanceof ToDayRunkingFragment ? page.getView() : day;
            total = page instanceof TotalRunkingFragment ? page.getView() : total;
        }
        XRecyclerView dayList = (XRecyclerView) day.findViewById(R.id.follow_recyclerview);
        XRecyclerView totalList = (XRecyclerView) total.findViewById(R.id.follow_recyclerview);
        waitFor(() -> shown(dayList).contains("贡献110音符") && shown(totalList).contains("贡献500音符"));
        assertTrue(shown(dayList).indexOf("粉丝11") < shown(dayList).indexOf("粉丝10"));
        // Fan 12's only gift is three days old, so it is absent from the day list.
        assertTrue(!shown(dayList).contains("粉丝12"));
        assertTrue(shown(totalList).indexOf("粉丝12") < shown(totalList).indexOf("粉丝11"));
        // The item count less two is ten rows out of eleven day givers, so one giver is left for
        // the next page.
        assertEquals(10, dayList.getAdapter().getItemCount() - 2);
        // Position 1 is treated as the first ranked row, fan 11, matching top.
        dayList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent home = shadowOf(bills).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("" + top, home.getStringExtra("user_bean"));
        // The final counts are the number of givers in each ranking: eleven today and twelve in
        // total.
        MyBillsTest.loadMoreFailsThenLoads(dayList, "bp_mp_give_gift_day", 11);
        MyBillsTest.loadMoreFailsThenLoads(totalList, "bp_mp_give_gift_all", 12);
    }
}
