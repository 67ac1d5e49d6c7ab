package com.seldenex.starflicker;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: my recordings from the personal tab: paged, played, deleted and shared. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RecordingsTest extends ProfilesTestCase {

    /** The recording rows on screen (the list's refresh header, its header and its footer left out). */
    private static int rows(RecordListActivity list) {
        return list.recordListRcv.getAdapter().getItemCount() - 3;
    }

    private static String name(RecordListActivity list, int position) {
        list.recordListRcv.scrollToPosition(position);
        waitFor(() -> true);
        return ((TextView) list.recordListRcv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.record_list_item_tv_name)).getText().toString();
    }

    private static RecordListActivity myRecordings(int count) {
        UserBean me = logIn("anna");
        for (int i = 1; i <= count; i++) {
            recorded(me.userID, "第" + i + "场", 1500000000000L + i * 3600000L);
        }
        MainActivity main = personalTab();
        waitFor(() -> (count + "").contentEquals(((TextView) main.findViewById(R.id.personal_tv_recording_number)).getText()));
        main.findViewById(R.id.personal_ll_recording).performClick();
        RecordListActivity list = follow(main, RecordListActivity.class);
        waitFor(() -> rows(list) > 0);
        return list;
    }

    @Test
    public void listIsPagedToItsLastPageAndRefreshed() {
        RecordListActivity list = myRecordings(12);
        assertEquals(10, rows(list));
        assertEquals("第12场", name(list, 2));
        list.recordListRcv.scrollBy(0, 100000);
        waitFor(() -> rows(list) == 12);
        for (int i = 0; i < 2; i++) {
            list.recordListRcv.scrollBy(0, 100000);
            waitFor(() -> true);
        }
        assertEquals(12, rows(list));
        assertEquals("第1场", name(list, 13));

        recorded(Long.parseLong(VocApp.userId), "第13场", System.currentTimeMillis());
        list.recordListRcv.refresh();
        waitFor(() -> rows(list) == 10);
        assertEquals("第13场", name(list, 2));
    }

    private static void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aRecordingPlaysPausesSeeksAndCloses() {
        System.setProperty("stub.player.length_ms", "90000");
        RecordListActivity list = myRecordings(1);
        list.recordListRcv.findViewHolderForAdapterPosition(2).itemView.performClick();
        WatchVideoActivity video = follow(list, WatchVideoActivity.class);
        TextView played = (TextView) video.findViewById(R.id.tv_watched_video_length);
        play(5);
        assertEquals("第1场", ((TextView) video.findViewById(R.id.watch_recording_tv_name)).getText().toString());
        assertEquals("01:30", ((TextView) video.findViewById(R.id.tv_total_video_length)).getText().toString());
        assertEquals("00:05", played.getText().toString());

        video.findViewById(R.id.iv_play).performClick();
        play(5);
        assertEquals("00:05", played.getText().toString());
        video.findViewById(R.id.iv_play).performClick();
        play(2);
        assertEquals("00:07", played.getText().toString());

        SeekBar seek = (SeekBar) video.findViewById(R.id.sb_video_play_seek);
        seek.setProgress(60000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        play(1);
        assertEquals("00:58", played.getText().toString());

        video.findViewById(R.id.watch_recording_iv_close).performClick();
        assertTrue(video.isFinishing());
    }

    /** Shares the first row through `button` of the share menu; returns what the share app started. */
    private static Intent share(RecordListActivity list, int button) {
        list.recordListRcv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.record_list_item_iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void aRecordingIsDeletedAfterAskingAndSharedToWeChatAndWeibo() {
        for (String app : new String[]{"com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        RecordListActivity list = myRecordings(2);
        list.recordListRcv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.record_list_item_iv_delete).performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除这个录像吗？", ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> rows(list) == 1);
        assertFalse(shown(list).contains("第1场"));
        RecordListActivity again = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        waitFor(() -> rows(again) == 1);

        assertEquals(WXEntryActivity.class.getName(), share(list, R.id.record_share_friends).getComponent().getClassName());
        Intent weiboAnswer = share(list, R.id.record_share_wb);
        assertEquals(RecordListActivity.class.getName(), weiboAnswer.getComponent().getClassName());
        assertEquals(0, weiboAnswer.getIntExtra("_weibo_resp_errcode", -1));
    }
}
