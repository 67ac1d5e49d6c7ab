/*
 * Tests the live room's background music: a streamer goes live, searches for a song, downloads and
 * plays it with scrolling lyrics, changes its level, stops it and deletes it. goLive builds the
 * LiveActivity; chooseSong runs the search screen against the stub server and returns its result
 * to the live room, which then plays the song. The native camera interface is read back to check
 * the mixer level and player status, and files under external storage show what was downloaded.
 */
package com.seldenex.starflicker;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seldenex.starflicker.dao.MusicInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import nativeInterface.CameraPreviewInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background music while live: search, download, play with lyrics, levels, stop and delete. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MusicTest extends AppTestCase {

    /**
     * Set by goLive, and read by the other helpers, so goLive must run first in each test.
     */
    private LiveActivity live;

    private void goLive() {
        GoLiveTest.anchor();
        Intent intent = GoLiveTest.start(GoLiveTest.openSetup().get(), "唱歌");
        live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    /** Taps the music button; the song search screen it opens. */
    private SearchMusicActivity openSearch() {
        GoLiveTest.tap(live.findViewById(R.id.btn_music));
        // The live room only starts the search intent; the screen is built here from that intent.
        return Robolectric.buildActivity(SearchMusicActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
    }

    /** The list row that shows text, laid out. */
    private static View row(SearchMusicActivity search, String text) {
        RecyclerView list = search.findViewById(R.id.search_lv_match_words);
        // Robolectric does not lay views out by itself, so the list is measured and laid out at
        // 480 by 800 to make its rows exist as children; rows beyond that area are not searched
        // and give null.
        list.measure(View.MeasureSpec.EXACTLY | 480, View.MeasureSpec.EXACTLY | 800);
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder shown = new StringBuilder();
            StartApp.texts(list.getChildAt(i), shown);
            if (shown.toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Downloaded songs and their lyric files are looked for under "baituo/music" in external
     * storage.
     */
    private static File songFile(String name) {
        return new File(Environment.getExternalStorageDirectory() + "/baituo/music/" + name);
    }

    /** Searches, picks "星光" and plays it in the live; returns the search screen. */
    private SearchMusicActivity chooseSong() {
        SearchMusicActivity search = openSearch();
        ((TextView) search.findViewById(R.id.search_et_text)).setText("星");
        // Lets the search started by typing run before the test looks for rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> row(search, "晚风") != null);
        // "河边漫步" is a song this search must not list.
        assertEquals(null, row(search, "河边漫步"));
        GoLiveTest.tap(row(search, "星光"));
        waitFor(search::isFinishing);
        // Returns the chosen song to the live room as an activity result, the way it picks up the
        // song.
        shadowOf(live).receiveResult(shadowOf(live).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The first lyric line appearing shows the song has begun to play.
        waitFor(() -> text(R.id.lrcTv1).length() > 0);
        return search;
    }

    private String text(int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenSongPlaysWithLyricsLevelsStopAndDelete() {
        goLive();
        chooseSong();
        assertTrue(songFile("星光.mp3").exists() && songFile("星光.krc").exists());
        assertEquals("今夜星光", text(R.id.lrcTv1));
        assertEquals("照亮城市", text(R.id.lrcTv2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // After 1300 ms more the lyrics must have moved to the next line, with the time label
        // showing "00:06".
        waitFor(() -> text(R.id.lrcTv1).equals("我们一起"));
        assertEquals("00:06", text(R.id.live_tv_music_time));

        GoLiveTest.tap(live.findViewById(R.id.live_tv_music_effet));
        SeekBar music = ShadowDialog.getLatestDialog().findViewById(R.id.volume_music_size);
        music.setProgress(30);
        // setProgress alone does not call onStopTrackingTouch, which is where the level is
        // applied, so the test calls the listener itself; progress 30 gives a mixer level of 0.3.
        shadowOf(music).getOnSeekBarChangeListener().onStopTrackingTouch(music);
        assertEquals(0.3f, CameraPreviewInterface.getInstance().nativeGetMixerBGMParamater(), 0.001f);

        GoLiveTest.tap(live.findViewById(R.id.live_tv_music_stop));
        assertEquals(View.GONE, live.findViewById(R.id.live_lrc_showview).getVisibility());
        assertEquals(1, CameraPreviewInterface.getInstance().nativeGetBackgroundMusicStatus());

        // the downloaded song is listed, and a long press deletes it
        SearchMusicActivity search = openSearch();
        // The list opened again shows the downloaded song, and a long press opens its delete
        // dialog.
        row(search, "星光").performLongClick();
        GoLiveTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.delete_music_confrim));
        assertFalse(songFile("星光.mp3").exists() || songFile("星光.krc").exists());
        // Deleting removes both files and the stored song entry, and the row is gone.
        assertTrue(MusicInfoStore.loadMusicInfos().isEmpty());
        assertEquals(null, row(search, "星光"));
    }

    @Test
    public void songEndStopsTheMusic() {
        goLive();
        chooseSong();
        // Eight seconds runs past the end of the song, so playback ends by itself and the lyrics
        // view hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitFor(() -> live.findViewById(R.id.live_lrc_showview).getVisibility() == View.GONE);
        assertEquals("播放完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(6, CameraPreviewInterface.getInstance().nativeGetBackgroundMusicStatus());
    }
}
