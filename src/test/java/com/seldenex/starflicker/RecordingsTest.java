/*
 * Drives the recordings list and its player against the stub server, whose channel table the tests
 * seed with ended, recorded channels owned by the logged-in user. myRecordings logs in, seeds a
 * given number of recordings an hour apart, waits for the personal tab to show that number and
 * follows its row into RecordListActivity. The tests then page, refresh, delete, play and share
 * through the list's rows, reading names by adapter position, where the rows counted out in rows
 * shift every data row down by two.
 */
package com.seldenex.starflicker;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.UserBean;
import com.seldenex.starflicker.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: my recordings from the personal tab: paged, played, deleted and shared. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RecordingsTest extends ProfilesTestCase {

    /** The rows (the list's refresh header, its header and its footer left out). */
    private static int rows(RecordListActivity list) {
        // With those three extra items, twelve data rows sit at adapter positions 2 to 13, which
        // is why the tests read the newest name at 2 and the oldest at 13.
        return list.recordListRcv.getAdapter().getItemCount() - 3;
    }

    private static String name(RecordListActivity list, int position) {
        // Scrolls the position into view first, because findViewHolderForAdapterPosition gives a
        // holder only for a row that has been laid out.
        return ((TextView) row(list.recordListRcv, position).findViewById(R.id.record_list_item_tv_name)).getText().toString();
    }

    /**
     * Recording i gets createTime 1500000000000 + i·3600000, so with twelve of them 第12场 is the
     * newest and 第1场 the oldest.
     */
    private static RecordListActivity myRecordings(int count) {
        UserBean me = logIn("anna");
        for (int i = 1; i <= count; i++) {
            recorded(me.userID, "第" + i + "场", 1500000000000L + i * 3600000L);
        }
        MainActivity main = personalTab();
        // Opening the list only after the tab shows count keeps the list from loading before the
        // seeded channels are counted.
        waitFor(() -> text(main, R.id.personal_tv_recording_number).equals(count + ""));
        click(main, R.id.personal_ll_recording);
        RecordListActivity list = follow(main, RecordListActivity.class);
        // Returns once the first page has rows, so callers can read positions without a wait of
        // their own.
        waitFor(() -> rows(list) > 0);
        return list;
    }

    @Test
    public void listIsPagedToItsLastPageRefreshedAndARowDeleted() {
        // Twelve recordings fill more than one page: the first load shows 10, newest first, so the
        // first data row holds 第12场.
        RecordListActivity list = myRecordings(12);
        assertEquals(10, rows(list));
        assertEquals("第12场", name(list, 2));
        // Makes the stub server fail the request named here, so the load-more swipe ends in the
        // failure toast instead of a second page.
        server().failing.add("get_vod_by_deviceID_extra");
        swipeUp(list.recordListRcv);
        toastShows("录像加载失败");
        server().failing.clear();
        // Scrolling back to the top lets the next swipe reach the end afresh, asking again for the
        // page that failed.
        list.recordListRcv.scrollBy(0, -100000);
        swipeUp(list.recordListRcv);
        waitFor(() -> rows(list) == 12);
        // Swipes past the end of all twelve leave the count at 12, and the last data row, position
        // 13, holds the oldest, 第1场.
        swipeUp(list.recordListRcv);
        swipeUp(list.recordListRcv);
        assertEquals(12, rows(list));
        assertEquals("第1场", name(list, 13));

        // A thirteenth recording created now sorts first; refresh reloads just the first page, so
        // the count falls from 12 to 10 and 第13场 leads.
        recorded(Long.parseLong(VocApp.userId), "第13场", System.currentTimeMillis());
        list.recordListRcv.refresh();
        waitFor(() -> rows(list) == 10);
        assertEquals("第13场", name(list, 2));

        // Position 3 is the second data row, 第12场; confirming the dialog removes it, leaving nine
        // rows with 第11场 moved up to position 3.
        row(list.recordListRcv, 3).findViewById(R.id.record_list_item_iv_delete).performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除这个录像吗？", ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> rows(list) == 9);
        assertEquals("第11场", name(list, 3));
        // A new list screen loads from the server: twelve remain, its first page shows ten with
        // 第11场 again second, showing the delete reached the server and not only the adapter.
        RecordListActivity again = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        waitFor(() -> rows(again) == 10);
        assertEquals("第11场", name(again, 3));
    }

    /** Shares the first row through `button` of the share menu; returns what the share app started. */
    private static Intent share(RecordListActivity list, int button) {
        row(list.recordListRcv, 2).findViewById(R.id.record_list_item_iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Waits until a start is queued, then takes it off the queue with getNextStartedActivity
        // so the next call sees only its own start.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void aRecordingPlaysPausesSeeksClosesAndIsShared() {
        // Sets a length of 90000 ms, which the total length label is then expected to show as
        // 01:30.
        System.setProperty("stub.player.length_ms", "90000");
        RecordListActivity list = myRecordings(1);
        row(list.recordListRcv, 2).performClick();
        WatchVideoActivity video = follow(list, WatchVideoActivity.class);
        secondsPass(5);
        assertEquals("第1场\n00:05\n01:30", text(video, R.id.watch_recording_tv_name, R.id.tv_watched_video_length,
                R.id.tv_total_video_length));
        // The first tap on iv_play pauses, so five more seconds leave 00:05; the second tap
        // resumes, and two seconds give 00:07.
        click(video, R.id.iv_play);
        secondsPass(5);
        assertEquals("00:05", text(video, R.id.tv_watched_video_length));
        click(video, R.id.iv_play);
        secondsPass(2);
        assertEquals("00:07", text(video, R.id.tv_watched_video_length));
        SeekBar seek = (SeekBar) video.findViewById(R.id.sb_video_play_seek);
        // Setting the progress alone does not seek here; calling the listener's
        // onStopTrackingTouch as the end of a drag would makes the player jump, checked one second
        // later.
        seek.setProgress(60000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        secondsPass(1);
        assertEquals("00:58", text(video, R.id.tv_watched_video_length));
        click(video, R.id.watch_recording_iv_close);
        assertTrue(video.isFinishing());

        // Marks the WeChat and Weibo packages installed, so each share button has an app to start.
        GoLiveTest.install("com.tencent.mm");
        GoLiveTest.install("com.sina.weibo");
        assertEquals(WXEntryActivity.class.getName(), share(list, R.id.record_share_friends).getComponent().getClassName());
        // The Weibo share answers by starting RecordListActivity with an error-code extra; the
        // default of -1 makes a missing extra fail the check for 0.
        Intent weiboAnswer = share(list, R.id.record_share_wb);
        assertEquals(RecordListActivity.class.getName(), weiboAnswer.getComponent().getClassName());
        assertEquals(0, weiboAnswer.getIntExtra("_weibo_resp_errcode", -1));
    }
}
