/*
 * Plays one video stream in a native player view and keeps its on-screen controls in step with it.
 * Intent extras supply the URL, the title and a layout flag. Lifecycle callbacks, button clicks
 * and seek-bar releases drive start, pause, resume, seek and reset. These share the isPlaying,
 * needsStart, playFinished and playedLength fields. Handler message 0 polls the player every 200
 * ms to refresh the elapsed time and the seek bar, and each path that stops playback removes it;
 * player events from the play listener toggle the loading layout, show toasts and reset state when
 * playback ends.
 */
package com.seldenex.starflicker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seldenex.starflicker.util.DateUtil;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.base.BaseActivity;

import nativeInterface.playerView;

public class WatchVideoActivity extends BaseActivity implements View.OnClickListener {
    private String videoUrl = "";
    private String videoName = "";
    /**
     * Only the exact value "yes" has an effect: initViews then sets the player's mVideoLayout to
     * 1.
     */
    private String showTimeFlag = "";
    RelativeLayout playerContainer;
    private boolean isPlaying = true;             //播放状态
    /**
     * Set after onStop or a finished play. It means the native player must be started again from
     * playedLength instead of being resumed or seeked; every start call clears it.
     */
    private boolean needsStart = false;              //是否需要重新调用start
    private int videoLength = 0;                  //视频总长度
    /**
     * Start offset for every player.start call, so a restart after onStop continues from the last
     * position the poll read.
     */
    private int playedLength = 0;                 //已经播放时长
    private int bufferedTime = 0;                 //已经缓冲时长


    /**
     * True from event 55 until the next event 54; while it is set, onResume does not resume
     * playback on its own.
     */
    private boolean playFinished = false;
    /**
     * Message 0 reschedules itself 200 ms later on each pass, so it keeps running until
     * removeMessages(0) or removeCallbacksAndMessages(null) clears it. Message 1, posted by event
     * 54, has no handling.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //更新进度条
                if (videoLength == 0) {
                    //获取vod长度
                    videoLength = player.nativePlayerGetLength();
                    totalLengthText.setText(DateUtil.formatDuration(videoLength + 500));
                    seekBar.setMax(videoLength);
                }
                if (player != null) {
                    // A position of 0 or less keeps the last known playedLength, so the label and
                    // seek bar do not jump back to the start on such a reading.
                    if (player.nativePlayerGetPlayPos() > 0)
                        playedLength = player.nativePlayerGetPlayPos();
                    bufferedTime = player.nativePlayerGetBufTime();
                    // Uses the same +500 offset as the total-length label, so both labels are
                    // formatted alike.
                    watchedLengthText.setText(DateUtil.formatDuration(playedLength + 500));
                    seekBar.setProgress(playedLength);
                }
                progressHandler.sendEmptyMessageDelayed(0, 200);
            } else if (msg.what == 1) {
            }
        }
    };

    /**
     * Native player view; every playback operation in this class goes through it.
     */
    playerView player;
    RelativeLayout extraView;
    FrameLayout container;
    ImageView closeButton;
    TextView titleText;
    ImageView playButton;
    ImageView centerPlayButton;
    SeekBar seekBar;
    TextView watchedLengthText;
    TextView totalLengthText;
    RelativeLayout topView;
    RelativeLayout bottomView;
    LinearLayout progressLayout;

    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        adjustContentForStatusBar();
    }

    @Override
    protected void initViews() {
        // Extras are read before setContentView. A missing key falls back to "", which leaves
        // videoUrl empty and makes startPlayback start nothing.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            videoUrl = bundle.getString("video_url", "");
            Logger.debug("vivi", videoUrl);
            videoName = bundle.getString("video_name", "");
            showTimeFlag = bundle.getString("is_showtime", "");
        }
        setContentView(R.layout.activity_watch_video);
        player = (playerView) findViewById(R.id.mobile_playview);
        playerContainer = (RelativeLayout) findViewById(R.id.rl_playerview_container);
        progressLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        closeButton = (ImageView) findViewById(R.id.watch_recording_iv_close);
        watchedLengthText = (TextView) findViewById(R.id.tv_watched_video_length);
        titleText = (TextView) findViewById(R.id.watch_recording_tv_name);
        totalLengthText = (TextView) findViewById(R.id.tv_total_video_length);
        playButton = (ImageView) findViewById(R.id.iv_play);
        centerPlayButton = (ImageView) findViewById(R.id.watch_recording_iv_play);
        seekBar = (SeekBar) findViewById(R.id.sb_video_play_seek);
        topView = (RelativeLayout) findViewById(R.id.rl_top_view);
        bottomView = (RelativeLayout) findViewById(R.id.ll_bottom_view);
        extraView = (RelativeLayout) findViewById(R.id.rl_extra_view);
        container = (FrameLayout) findViewById(R.id.fl_container);

        if (!TextUtils.isEmpty(videoName)) {
            titleText.setText(videoName);
        }

        if ("yes".equals(showTimeFlag)) {
            player.mVideoLayout = 1;
        }
        // The loading layout starts visible and stays up until a player event or resetPlayer hides
        // it.
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekListener);
        closeButton.setOnClickListener(this);
        centerPlayButton.setOnClickListener(this);
        // A tap on the container toggles the top and bottom bars in onClick.
        playerContainer.setOnClickListener(this);
        // bottomView's ID matches no branch in onClick, so a tap on the bar itself does nothing
        // there.
        bottomView.setOnClickListener(this);


        player.setPlayListener(new playerView.NetPlayListener() {
            @Override
            public void onPlay(int eventId) {
                switch (eventId) {
                    // Event 52 only shows the loading layout. Event 54 hides it and swaps
                    // container for extraView. Events 21, 22 and 25 do the reverse swap.
                    case 52: {
                        setLoadingVisible(true);
                        break;
                    }
                    case 54: {
                        playFinished = false;
                        progressHandler.sendEmptyMessageDelayed(1, 3000);
                        setLoadingVisible(false);
                        container.setVisibility(View.GONE);
                        extraView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 56: {//缓冲结束
                        progressLayout.setVisibility(View.GONE);
                        break;
                    }
                    // Event 24 hides loading and only shows an error toast; the playback state
                    // fields are left unchanged.
                    case 24: {
                        setLoadingVisible(false);
                        Toast.makeText(WatchVideoActivity.this, "视频加载错误！", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // Event 55 marks playback finished and resets the position and buttons, so the
                    // next play tap restarts from 0 through player.start.
                    case 55: {
                        playFinished = true;
                        Logger.debug("vivi", "VPC_PLAY_FINISH: ");
                        Toast.makeText(WatchVideoActivity.this, "播放结束", Toast.LENGTH_SHORT).show();
                        resetPlayer();
                        break;
                    }
                    case 1: {
                        //提示的内存不足
                        setLoadingVisible(false);
                        Toast.makeText(WatchVideoActivity.this, "您的手机内存已不足，请及时清理", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 21:
                    case 22:
                    case 25: {
                        //播放失败
                        setLoadingVisible(false);
                        ToastUtil.show(WatchVideoActivity.this, "播放失败！");
                        extraView.setVisibility(View.GONE);
                        container.setVisibility(View.VISIBLE);
                        break;
                    }
                }

            }
        });
    }

    @Override
    protected void initData() {
    }

    private void scheduleProgressUpdate() {
        progressHandler.sendEmptyMessageDelayed(0, 200);
    }


    /**
     * Only releasing the thumb seeks; dragging moves the bar without touching the player.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekToPosition(seekBar.getProgress());
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        player.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);
    }

    /**
     * isPlaying starts true, so the first resume starts playback. After onStop it is false and
     * needsStart is true, so resumePlayback restarts from playedLength. After a finished play
     * nothing restarts until the user taps play.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setControlsVisibility(View.VISIBLE);
        if (isPlaying)
            startPlayback();
        else {
            if (!playFinished) {
                resumePlayback();
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("vivi", "onStop: ");
        // Stops the position poll along with the player; needsStart then makes the next resume
        // call player.start rather than nativePlayerResume.
        progressHandler.removeMessages(0);
        player.stop();
        playButton.setImageResource(R.drawable.icon_video_play_start);
        isPlaying = false;
        needsStart = true;
        centerPlayButton.setVisibility(View.VISIBLE);
    }


    /**
     * 显示或隐藏加载动画
     */
    private void setLoadingVisible(boolean visible) {
        if (progressLayout != null) {
            progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    //点播播放控制器初始化
    public void startPlayback() {
        // An empty URL skips everything here, including the poll, so the controls do not update.
        if (!TextUtils.isEmpty(videoUrl)) {
            progressLayout.setVisibility(View.VISIBLE);
            // playedLength is 0 on first launch, so playback begins at the start; every start call
            // in this class passes 3000 as the third argument.
            player.start(videoUrl, playedLength, 3000);
            scheduleProgressUpdate();
            needsStart = false;
        }
    }

    //点播播放退出
    public void exitPlayer() {
        // Drops every pending handler message before finishing, so no queued poll tick stays
        // pending.
        progressHandler.removeCallbacksAndMessages(null);
        finish();
    }

    //点播播放暂停
    public void pausePlayback() {
        // Removes only message 0; resumePlayback posts it again.
        progressHandler.removeMessages(0);
        player.nativePlayerPause(0);
        playButton.setImageResource(R.drawable.icon_video_play_start);
        centerPlayButton.setVisibility(View.VISIBLE);
        isPlaying = false;
    }

    //点播播放恢复
    public void resumePlayback() {
        progressLayout.setVisibility(View.VISIBLE);
        centerPlayButton.setVisibility(View.GONE);
        playButton.setImageResource(R.drawable.icon_video_play_pause);
        isPlaying = true;
        if (needsStart) {
            //停止或播放结束后需重新start
            Logger.info("WatchVideoActivity", "mPlayedLength:" + playedLength);
            player.start(videoUrl, playedLength, 3000);
            needsStart = false;
        } else {
            player.nativePlayerResume();
        }
        // Restarts the poll that pausePlayback or onStop removed.
        progressHandler.sendEmptyMessageDelayed(0, 200);
    }

    //点播播放 seek
    public void seekToPosition(int progress) {
        // The target is placed 3000 before the released thumb position and clamped to at least 1.
        // A release at 10000 seeks to 7000; one at 2000 gives -1000 and becomes 1.
        playedLength = progress - 3000;
        if (playedLength < 1) playedLength = 1;
        centerPlayButton.setVisibility(View.GONE);
        playButton.setImageResource(R.drawable.icon_video_play_pause);
        // After a stop or a finished play, the player must be started at the new position rather
        // than seeked.
        if (needsStart) {
            player.start(videoUrl, playedLength, 3000);
            needsStart = false;
        } else {
            player.seekTo(playedLength);
        }
        isPlaying = true;
        // Sets the label at once instead of waiting for the next poll.
        watchedLengthText.setText(DateUtil.formatDuration(playedLength + 500));
        progressHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onClick(View v) {
        // The bottom play button toggles on isPlaying; the center button always resumes.
        if (v.getId() == R.id.iv_play) {
            if (isPlaying) {
                pausePlayback();
            } else {
                resumePlayback();
            }
        } else if (v.getId() == R.id.watch_recording_iv_play) {
            resumePlayback();
        } else if (v.getId() == R.id.rl_playerview_container) {
            // The bars hide only when both are visible; any other mix shows both.
            if (topView.getVisibility() == View.VISIBLE && bottomView.getVisibility() == View.VISIBLE) {
                setControlsVisibility(View.GONE);
            } else {
                setControlsVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.watch_recording_iv_close) {
            exitPlayer();
        }
    }

    //播放结束后重置播放状态
    public void resetPlayer() {
        progressHandler.removeMessages(0);
        setLoadingVisible(false);
        seekBar.setProgress(0);
        playedLength = 0;
        watchedLengthText.setText("00:00");
        playButton.setImageResource(R.drawable.icon_video_play_start);
        centerPlayButton.setVisibility(View.VISIBLE);
        // With isPlaying false and needsStart true, the next resumePlayback calls player.start
        // from position 0.
        isPlaying = false;
        needsStart = true;
        playedLength = 0;
    }

    private void setControlsVisibility(int visibility) {
        topView.setVisibility(visibility);
        bottomView.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the native player and drops every pending handler message, so no poll tick stays
        // queued after destroy.
        player.stop();
        progressHandler.removeCallbacksAndMessages(null);
    }
}
