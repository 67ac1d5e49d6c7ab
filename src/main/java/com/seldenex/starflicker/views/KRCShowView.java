/*
 * Plays a background track through the native preview interface and shows its karaoke lyrics on
 * two alternating lines. start restores the saved mixer levels and starts playback with a 50 ms
 * timer whose ticks go to the handler. On the first ready status, the handler loads the .krc file
 * next to the track, which is XOR-decoded, inflated and parsed into timed lines and words. On
 * later ticks, updateProgress finds the line under the music time, swaps the two views as lines
 * pass and sets the highlight. Stopping, ending and unplayable statuses all go through
 * hideAndStop.
 */
package com.seldenex.starflicker.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.dialog.LiveMusicVolumeDialog;
import com.seldenex.starflicker.util.DateUtil;
import com.seldenex.starflicker.util.InflateUtil;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nativeInterface.CameraPreviewInterface;

public class KRCShowView extends LinearLayout implements View.OnClickListener {

    // placeholder: the 16-value XOR key used to decode .krc files
    private final static int[] xorKey = new int[16];

    @BindView(R.id.lrcTv1)
    KRCTextView lrcTv1;
    @BindView(R.id.lrcTv2)
    KRCTextView lrcTv2;
    @BindView(R.id.live_tv_music_effet)
    TextView liveTvMusicEffet;
    @BindView(R.id.live_tv_music_stop)
    TextView liveTvMusicStop;
    @BindView(R.id.live_tv_music_time)
    TextView liveTvMusicTime;

    /**
     * 1 when lrcTv1 holds the line being sung and lrcTv2 holds the next one, 2 when those roles
     * are swapped. updateProgress reads it to pick which view gets the highlight.
     */
    private int activeLrcIndex;
    private LiveMusicVolumeDialog volumeDialog;
    /**
     * Set on the first ready status, before the lyric file is checked, so it stays true even when
     * no lyrics are found. Pause, resume and setMusicTime act only while it is true.
     */
    private boolean lyricsLoaded;
    /**
     * Set once the iterator has no line left to queue; after that, the show methods stop changing
     * the text views.
     */
    private boolean lyricsEnded;
    private String musicPath;
    /**
     * Music position captured by setMusicTime and used as the start offset by resumeMusic. Both
     * start and hideAndStop reset it to 0.
     */
    private int pausedPosition;
    private String lrcLine2Text;
    private String lrcLine1Text;
    private CameraPreviewInterface previewInterface;
    private View layoutView;
    /**
     * Mixer levels held as fractions: the dialog shows them multiplied by 100, and the sliders
     * divide by 100.
     */
    private float bgVolume;
    private float voiceVolume;
    private float reverbVolume;
    private float wordProgress;
    private Timer timer;
    private Activity activity;
    private TimerTask timerTask;
    /**
     * Walks lines in order to feed the two text views. It stays null until setKrcPath parses more
     * than 10 lines, and the handler skips updateProgress while it is null.
     */
    private Iterator<LyricLine> lineIterator;
    private final int statusReady = 5;
    private final int statusEnded = 6;
    private final int statusUnplayable = 7;
    private List<LyricLine> lines = new ArrayList<>();
    /**
     * Stops updateProgress from starting a new pass while one is still running.
     */
    private boolean updatingLyric;
    private int lineIndex = 0;
    /**
     * Furthest line index the progress loop has reached. Each time a pass reaches a higher index,
     * the displayed pair of lines advances once.
     */
    private int highestLineIndex = 0;

    public KRCShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KRCShowView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        layoutView = LayoutInflater.from(context).inflate(R.layout.lrc_show, this);
        ButterKnife.bind(this, layoutView);
        liveTvMusicEffet.setOnClickListener(this);
        liveTvMusicStop.setOnClickListener(this);
    }

    /**
     * Resets all lyric and position state from the previous track, so it can be called again for a
     * new path. Saved levels take priority over the native ones and are pushed to the native mixer
     * before playback starts.
     */
    public void start(String path, Activity activity, CameraPreviewInterface previewInterface) {
        this.activity = activity;
        this.previewInterface = previewInterface;
        this.musicPath = path;
        Logger.log("vivi", "start");
        this.lyricsLoaded = false;
        this.lineIterator = null;
        lrcLine2Text = null;
        lrcLine1Text = null;
        this.lyricsEnded = false;
        lrcTv1.clear();
        lrcTv2.clear();
        lineIndex = 0;
        pausedPosition = 0;
        highestLineIndex = 0;
        bgVolume = PrefsUtil.getFloat("live_music_bg_size", previewInterface.nativeGetMixerBGMParamater());
        voiceVolume = PrefsUtil.getFloat("live_music_voice_size", previewInterface.nativeGetMixerVoiceParamater());
        reverbVolume = PrefsUtil.getFloat("live_music_tone_size", previewInterface.nativeGetReverb());
        previewInterface.nativeSetMixerParamaters(voiceVolume, bgVolume);
        previewInterface.nativeSetReverb(reverbVolume);
        startPlayback(path);
    }

    private void startPlayback(String path) {
        lrcTv1.setVisibility(View.VISIBLE);
        previewInterface.nativeStartBackgroundMusic(path, 0, "");
        // A cancelled Timer cannot be scheduled again, so any earlier one is cancelled and a fresh
        // one is made, leaving one polling timer per view. The task runs on the timer thread and
        // only posts message 0 to the handler.
        if (timer != null) timer.cancel();
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, 0, 50);
    }

    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setKrcPath(String krcPath) throws IOException {
        // Earlier lines are dropped first. Text that splits on CRLF into 10 or fewer pieces is not
        // parsed, and the iterator is left as it was.
        lines.clear();
        String krcText = readKrcText(krcPath);
        String arr[] = krcText.split("\r\n");
        if (arr.length > 10) {
            for (int i = 0; i < arr.length; i++) {
                LyricLine line = parseLine(arr[i]);
                if (line != null) lines.add(line);
            }
            lineIterator = lines.iterator();
        }
    }

    // Skips the 4-byte header, XOR-decodes the body and inflates it to UTF-8 text
    public String readKrcText(String path) throws IOException {
        File file = new File(path);
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] headBytes = new byte[4];
            // The first four bytes are read into a separate array and discarded, so the XOR pass
            // starts on the byte after them with key index 0.
            in.read(headBytes);
            in.read(buffer);
        } finally {
            in.close();
        }
        // Each byte is XORed with the key entry at its position modulo 16, so the key repeats
        // every 16 bytes. The result is inflated and decoded as UTF-8.
        for (int i = 0, j = buffer.length; i < j; i++)
            buffer[i] = (byte) (buffer[i] ^ xorKey[i % 16]);
        byte[] bytes = InflateUtil.inflate(buffer);
        return new String(bytes, "utf-8");
    }

    /**
     * Turns one text line into a LyricLine, or returns null. For example,
     * "[1000,2000]<0,300,0>Hel<300,200,0>lo" gives a line start of 1000 and duration of 2000,
     * words (0,300,0) and (300,200,0), and lineStr "Hello".
     */
    private LyricLine parseLine(String line) {
        try {
            LyricLine lyricLine = new LyricLine();
            if (!line.matches("\\[.+\\].+")) return null;
            line = line.substring(1);
            String arr[] = line.split("\\]", 2);
            String timeStr = arr[0];
            String lineStr = arr[1];
            arr = timeStr.split(",");
            lyricLine.lineTime.startTime = Long.parseLong(arr[0]);
            lyricLine.lineTime.duration = Long.parseLong(arr[1]);
            // After splitting on angle brackets, the word tags sit at odd indexes and each word's
            // text follows its tag. A tag with fewer than three fields is skipped along with its
            // text. A bad number, or a trailing tag with no text, throws and drops the whole line.
            arr = lineStr.split("[<>]");
            for (int i = 1; i < arr.length; i += 2) {
                String item = arr[i];
                String[] t = item.split(",");
                if (t.length < 3) continue;
                long startTime = Long.parseLong(t[0]);
                long duration = Long.parseLong(t[1]);
                long tag = Long.parseLong(t[2]);
                WordTime wordTime = new WordTime(startTime, duration, tag);
                lyricLine.wordTime.add(wordTime);
                lyricLine.lineStr += arr[i + 1];
            }
            return lyricLine;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scans the lines from the start on every call, using the current music time.
     */
    public void updateProgress(long position) {
        if (updatingLyric) {
            return;
        }
        updatingLyric = true;

        // The loop stops at the line that contains position, or at the first line starting at or
        // after it. Before that test, any index above highestLineIndex advances the display once.
        // Skipping several lines in one tick therefore advances it several times, and a gap
        // between lines already shows the coming line.
        for (int i = 0; i < lines.size(); i++) {
            lineIndex = i;
            if (lineIndex > highestLineIndex) {
                highestLineIndex = lineIndex;
                if (activeLrcIndex == 1) {
                    showLineSecond();
                } else {
                    showLineFirst();
                }
            }

            wordProgress = 0.0F;

            LyricLine line = lines.get(i);
            boolean in = line.lineTime.startTime <= position
                    && position < line.lineTime.startTime + line.lineTime.duration;
            if (in) {
                int wordCount = line.wordTime.size();
                // Word times are relative to the line start, so the position is shifted first.
                long keepTime = position - line.lineTime.startTime;
                for (int n = 0; n < line.wordTime.size(); n++) {
                    WordTime word = line.wordTime.get(n);
                    boolean inWord = word.startTime <= keepTime
                            && keepTime < word.startTime + word.duration;
                    if (inWord) {
                        // Gives the fraction of the line sung: whole words before this one plus
                        // the part of this word, divided by the word count and scaled by 1.01. For
                        // example, with 4 words, keepTime 700, and word 1 starting at 500 with
                        // duration 400, the result is (1 + 200/400) / 4 × 1.01 = 0.37875.
                        wordProgress = (n + (keepTime - word.startTime) * 1.0F / word.duration) / wordCount * 1.01F;
                        if (activeLrcIndex == 1) {
                            lrcTv1.setProgress(wordProgress);
                        } else {
                            lrcTv2.setProgress(wordProgress);
                        }
                        break;
                    }
                }
                break;
            } else if (line.lineTime.startTime >= position) {
                break;
            }
        }

        updatingLyric = false;
    }

    /**
     * Marks lrcTv1 as the sung line. lrcTv1 is filled here only while its text is still empty,
     * which happens only on the first call after start; otherwise it keeps what showLineSecond
     * queued. lrcTv2 then receives the following line.
     */
    private void showLineFirst() {
        activeLrcIndex = 1;
        if (!lyricsEnded) {
            if (TextUtils.isEmpty(lrcLine1Text) && lineIterator.hasNext()) {
                lrcLine1Text = lineIterator.next().lineStr;
                lrcTv1.setLrc(lrcLine1Text);
            }
            if (!lineIterator.hasNext()) {
                Logger.log("vivi", "end");
                lyricsEnded = true;
            }
            if (lineIterator.hasNext()) {
                lrcLine2Text = lineIterator.next().lineStr;
                lrcTv2.setLrc(lrcLine2Text);
            }
        }
    }

    /**
     * Mirror of showLineFirst: marks lrcTv2 as the sung line and queues the next line in lrcTv1.
     */
    private void showLineSecond() {
        activeLrcIndex = 2;
        if (!lyricsEnded) {
            if (TextUtils.isEmpty(lrcLine2Text) && lineIterator.hasNext()) {
                lrcLine2Text = lineIterator.next().lineStr;
                lrcTv2.setLrc(lrcLine2Text);
            }
            if (!lineIterator.hasNext()) {
                Logger.log("vivi", "end");
                lyricsEnded = true;
            }
            if (lineIterator.hasNext()) {
                lrcLine1Text = lineIterator.next().lineStr;
                lrcTv1.setLrc(lrcLine1Text);
            }
        }
    }

    public void pauseMusic() {
        if (lyricsLoaded) previewInterface.nativeStopBackgroundMusic();
    }

    public void resumeMusic() {
        // Restarts the track from the position last stored by setMusicTime, or from 0 if none has
        // been stored since start or hideAndStop.
        if (lyricsLoaded) previewInterface.nativeStartBackgroundMusic(musicPath, pausedPosition, "");
    }

    public void setMusicTime() {
        if (lyricsLoaded) {
            pausedPosition = previewInterface.nativeGetBackgroundMusicTime();
            Logger.log("vivi", "pasume" + pausedPosition);
        }
    }

    /**
     * The timer is stopped first, so no tick runs against the reset state. pauseMusic must run
     * before lyricsLoaded is cleared, because it stops the music only while that flag is true.
     */
    public void hideAndStop() {
        stopTimer();
        setVisibility(GONE);
        pauseMusic();
        lrcTv1.clear();
        lrcTv2.clear();
        lineIndex = 0;
        highestLineIndex = 0;
        pausedPosition = 0;
        lyricsLoaded = false;
        if (volumeDialog != null && volumeDialog.isShowing()) {
            volumeDialog.dismiss();
        }
    }

    /**
     * Holds a start, a duration and a third number from one tag. For a word, the start is relative
     * to its line.
     */
    class WordTime {
        long startTime;
        long duration;
        long tag;

        public WordTime() {
        }

        public WordTime(long startTime, long duration, long tag) {
            this.startTime = startTime;
            this.duration = duration;
            this.tag = tag;
        }
    }

    /**
     * One parsed line: its own start and duration in lineTime, its words in order, and their text
     * joined in lineStr.
     */
    class LyricLine implements Serializable {
        WordTime lineTime = new WordTime();
        List<WordTime> wordTime = new ArrayList<>();
        String lineStr = "";
    }

    // Polled by the timer every 50 ms to follow the background music status
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int bgmStatus = previewInterface.nativeGetBackgroundMusicStatus();
                    // The remaining time is clamped at 0 before formatting. The countdown and
                    // highlight update only when lyrics are loaded and the status is 0.
                    if (lyricsLoaded && bgmStatus == 0) {
                        int leftTime = previewInterface.nativeGetBackgroundMusicLength() - previewInterface.nativeGetBackgroundMusicTime() > 0 ?
                                previewInterface.nativeGetBackgroundMusicLength() - previewInterface.nativeGetBackgroundMusicTime() : 0;
                        liveTvMusicTime.setText(DateUtil.formatTime(leftTime));
                        if (lineIterator != null) {
                            updateProgress(previewInterface.nativeGetBackgroundMusicTime());
                        }
                    }
                    // Lyrics are loaded once per start, because lyricsLoaded is set before the
                    // attempt. The lyric path replaces the last three characters of the music
                    // path, so song.mp3 becomes song.krc; a missing or empty file shows a toast
                    // and returns.
                    if (bgmStatus == statusReady) {
                        liveTvMusicTime.setVisibility(VISIBLE);
                        if (!lyricsLoaded) {
                            lyricsLoaded = true;
                            String krcPath = musicPath.substring(0, musicPath.length() - 3) + "krc";
                            File lrc = new File(krcPath);
                            if (!lrc.exists() || lrc.length() == 0) {
                                ToastUtil.showToast(activity, "歌词不存在");
                                return;
                            }
                            // A read or parse failure shows a toast, and since lyricsLoaded stays
                            // true, the load is not retried.
                            try {
                                setKrcPath(krcPath);
                                showLineFirst();
                            } catch (Exception e) {
                                ToastUtil.showToast(activity, "歌词错误");
                            }
                        }
                    }
                    // Both end statuses tear the view down through hideAndStop and then show a
                    // toast.
                    if (bgmStatus == statusEnded) {
                        hideAndStop();
                        ToastUtil.showToast(activity, "播放完毕");
                    }
                    if (bgmStatus == statusUnplayable) {
                        hideAndStop();
                        ToastUtil.showToast(activity, "当前歌曲无法播放");
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_tv_music_effet:
                showVolumeDialog();
                break;
            case R.id.live_tv_music_stop:
                hideAndStop();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built and wired once, then reused. Each time it opens, it receives the current
     * levels as percentages; for example, 0.75 shows as 75.
     */
    private void showVolumeDialog() {
        if (volumeDialog == null) {
            volumeDialog = new LiveMusicVolumeDialog(activity);
            setListener(volumeDialog);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.setVolumes((int) (bgVolume * 100), (int) (voiceVolume * 100), (int) (reverbVolume * 100));
            volumeDialog.show();
        }
    }

    /**
     * Confirm only dismisses the dialog. Levels change when the user releases a slider: its
     * progress is divided by 100, saved under the key that start reads, and sent to native code.
     * Music and voice levels are always sent together.
     */
    private void setListener(final LiveMusicVolumeDialog dialog) {
        dialog.setOnConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnVolumeChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                switch (seekBar.getId()) {
                    case R.id.volume_music_size:
                        bgVolume = seekBar.getProgress() / 100F;
                        PrefsUtil.putFloat2("live_music_bg_size", bgVolume);
                        previewInterface.nativeSetMixerParamaters(voiceVolume, bgVolume);
                        break;
                    case R.id.volume_people_size:
                        voiceVolume = seekBar.getProgress() / 100F;
                        PrefsUtil.putFloat2("live_music_voice_size", voiceVolume);
                        previewInterface.nativeSetMixerParamaters(voiceVolume, bgVolume);
                        break;
                    case R.id.volume_tone_size:
                        reverbVolume = seekBar.getProgress() / 100F;
                        PrefsUtil.putFloat2("live_music_tone_size", reverbVolume);
                        previewInterface.nativeSetReverb(reverbVolume);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
