/*
 * Runs the broadcaster side of a live stream: camera preview and push, a RoomFragment overlay, a
 * settings popup with four toggles, share actions, and an end-of-live summary. onCreate reads the
 * channel's live id and push address. initViews, initListeners and initData bind views, add the
 * fragment, start call-state listening and set up the camera. initData then queues handler message
 * 0, which calls startPush 100 ms later. onStop stops streaming and schedules endLive two minutes
 * out, onResume cancels that, and onRestart re-inits the camera unless the live has ended. endLive
 * is the shared teardown reached from the end and weak-network dialogs, socket errors, screen-off
 * and room callbacks. The flags streaming, beautyEnabled and liveEnded carry state between these
 * paths.
 */
package com.seldenex.starflicker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.LiveChannelInfoBean;
import com.seldenex.starflicker.bean.MsgBean;
import com.seldenex.starflicker.bean.SocMsg;
import com.seldenex.starflicker.bean.event.LiveEndEvent;
import com.seldenex.starflicker.bean.event.MusicStateEvent;
import com.seldenex.starflicker.callback.PositionCallback;
import com.seldenex.starflicker.callback.RoomCallback;
import com.seldenex.starflicker.callback.ScreenMonitor;
import com.seldenex.starflicker.config.CaptureSettings;
import com.seldenex.starflicker.dao.MusicInfoStore;
import com.seldenex.starflicker.fragment.RoomFragment;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.AppInstallChecker;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.DialogFactory;
import com.seldenex.starflicker.util.HandlerUtil;
import com.seldenex.starflicker.util.HostConfig;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.ShareHelper;
import com.seldenex.starflicker.util.SocketManager;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.views.KRCShowView;
import com.seldenex.starflicker.wxapi.WXEntryActivity;

import java.io.File;

import nativeInterface.CameraPreviewInterface;
import nativeInterface.CameraSurfaceView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveActivity extends BaseActivity implements View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener,
        CameraPreviewInterface.NetInfoListener,
        CameraSurfaceView.RestartCallback {


    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    @BindView(R.id.livesurface_container)
    RelativeLayout livesurfaceContainer;
    @BindView(R.id.camera_surfaceview)
    CameraSurfaceView cameraSurfaceview;
    @BindView(R.id.live_lrc_showview)
    KRCShowView live_lrc_showview;
    @BindView(R.id.rl_live_end_view)
    RelativeLayout rlLiveEndView;
    @BindView(R.id.tv_viewer_num)
    TextView tvViewerNum;
    @BindView(R.id.tv_gain_num)
    TextView tvGainNum;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.btn_share_wx_friends)
    Button btnShareWxFriends;
    @BindView(R.id.btn_share_wx_circle)
    Button btnShareWxCircle;
    @BindView(R.id.btn_share_qq)
    Button btnShareQq;
    @BindView(R.id.btn_share_weibo)
    Button btnShareWeibo;
    @BindView(R.id.btn_back_index)
    TextView btnBackIndex;

    /**
     * Read from the "channel_info" extra. If it is absent, liveId and pushAddress stay null and
     * startPush starts no push.
     */
    private LiveChannelInfoBean channelInfo;

    private RoomFragment roomFragment;


    /**
     * True only once startPush has actually called cameraPreview.start. stopStreaming stops and
     * releases the stream only when this is set, then clears it.
     */
    private boolean streaming = false;
    /**
     * Set while the front camera is active. onCheckedChanged then skips openLight for flash
     * toggles, including the one caused by its own setChecked(false).
     */
    private boolean flashUnavailable = false;
    private int retryCount = 0;
    private int reconnectCount = 0;
    private boolean frontCamera = false;
    private boolean liveEnded = false;
    /**
     * True from onStop until onRestart. It is sent to the room as 1 or 0 in message 3001.
     */
    private boolean inBackground = false;
    /**
     * Set by the screen-off listener just before endLive. onRestart skips the camera re-init while
     * it is set.
     */
    private boolean screenOff = false;
    /**
     * Mirrors the level last passed to nativeSetAppearanceLevel by toggleBeauty. It starts false,
     * and the toggle in initCamera turns it on.
     */
    private boolean beautyEnabled = false;

    /**
     * Set when stopStreaming turns beauty off. onRestart then calls toggleBeauty once to turn it
     * back on.
     */
    private boolean beautyPendingRestore = false;
    private int pendingCount = 0;
    private CallStateListener phoneStateListener;
    TelephonyManager telephonyManager;
    private Dialog endLiveDialog;
    private Dialog weakNetDialog;
    private Dialog offlineDialog;
    private Dialog shareDialog;

    private PopupWindow popupWindow;
    private View popupContentView;
    /**
     * Filled from the anchor's screen position on the first popup only. Later shows reuse these
     * coordinates.
     */
    private int[] popupLocation;
    private boolean audioMuted = false;
    private String liveId;
    private String pushAddress;

    ToggleButton audioSwitch;
    ToggleButton flashSwitch;
    ToggleButton cameraSwitch;
    ToggleButton beautySwitch;
    private FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private ScreenMonitor screenStateMonitor;

    private CameraPreviewInterface cameraPreview;
    private int previewWidth;
    private int previewHeight;
    private int encodeBitrate;
    private int encodeFrameRate;
    /**
     * Created on the thread that constructs the activity. what 0 starts the push and is queued by
     * initCamera after 100 ms. what 2 ends the live and is queued by onStop after 120000 ms (2
     * minutes), then cancelled in onResume. what 102 asks the socket for the room id when liveId
     * is set. Any other what falls through to default.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    startPush();
                    break;
                //直播后台的时候close页面，一段时间没关闭，自动关闭。
                case 2:
                    endLive();
                    break;
                case 102:
                    if (!TextUtils.isEmpty(liveId)) {
                        SocketManager.getInstance().requestRoomId(liveId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passed to RoomFragment in addRoomFragment. Most callbacks are no-ops here, and the rest
     * route to dialogs, the music picker or endLive.
     */
    private RoomCallback roomListener = new RoomCallback() {
        @Override
        public void onRoomJoined() {

        }

        @Override
        public void onRoomLeft() {
        }

        @Override
        public void onConnectError(String msg) {
            // endLive runs before the dialog, so the stream and socket are already torn down when
            // the message appears.
            endLive();
            showOfflineDialog(msg);
        }


        @Override
        public void onRoomRefresh() {
        }

        @Override
        public void onMessage(SocMsg socMsg) {

        }

        @Override
        public void onLikeClick() {

        }

        @Override
        public void onGiftClick() {

        }

        @Override
        public void onSettingClick(View target) {
            showSettingsPopup(target);
        }

        @Override
        public void onMusicClick() {
            // Drops any pending message 20, which onRestart queues one second after coming back.
            messageHandler.removeMessages(20);
            //打开点歌页面
            ActivityNavigator.startActivityForResult(LiveActivity.this, SearchMusicActivity.class,10);
        }

        @Override
        public void onCloseClick() {
            showEndLiveDialog();
        }

        @Override
        public void onShareClick() {
            showShareDialog();
        }

        @Override
        public void onKeyboardChanged(boolean inputMode, int keyboardHeight) {

        }

        @Override
        public void onInputClick() {
        }

        @Override
        public void onLiveEnd() {
            // Sets the native level to 0 directly rather than through toggleBeauty, so
            // beautyEnabled itself is left unchanged.
            CameraPreviewInterface.getInstance().nativeSetAppearanceLevel(0);
            endLive();
        }

        @Override
        public void onStopByMobileData() {
            // "停止直播" in RoomFragment's mobile-data dialog ends the live.
            endLive();
        }

    };

    /**
     * The dialog is built once, so its text is fixed on the first call: msg if non-empty, else
     * forced_offline_warn. Later calls only re-show it.
     */
    private void showOfflineDialog(String msg) {
        if (offlineDialog == null) {
            offlineDialog = DialogFactory.createMessageDialog(LiveActivity.this, "",
                    TextUtils.isEmpty(msg) ? getResources().getString(R.string.forced_offline_warn)
                            : msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            offlineDialog.dismiss();
                        }
                    });
        }
        if (offlineDialog != null && !offlineDialog.isShowing()) {
            offlineDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The channel fields are read before super.onCreate, so liveId and pushAddress are already
        // set if that call runs the init hooks.
        if (getIntent() != null) {
            channelInfo = (LiveChannelInfoBean) getIntent().getSerializableExtra("channel_info");
        }
        if (channelInfo != null) {
            liveId = channelInfo.liveID;
            pushAddress = channelInfo.pushAddr;
            // Overwrites the channel's name and picture with the logged-in user's. The share
            // helpers later receive this same object.
            channelInfo.userName = VocApp.getInstance().getLoggedUser().userName;
            channelInfo.live_pic = VocApp.getInstance().getLoggedUser().imgUrl;
        }
        Logger.verbose("LiveActivity", "onCreate");
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        screenStateMonitor = new ScreenMonitor(this);
        screenStateMonitor.setScreenListener(screenStateListener);
        adjustContentForStatusBar();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        messageHandler.sendEmptyMessageDelayed(20, 1000);
        inBackground = false;
        // Once endLive has set liveEnded, returning to the activity restores nothing.
        if (!liveEnded) {
            if (!screenOff) {
                // Re-inits with the dimensions saved in initCamera. Pushing resumes through
                // liveRestartNotify, not through this call.
                cameraPreview.init(this, livesurfaceContainer, cameraSurfaceview, previewWidth, previewHeight, encodeBitrate, encodeFrameRate);
                HandlerUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The lyrics view resumes music one second after the preview is
                        // re-initialised.
                        live_lrc_showview.resumeMusic();
                    }
                }, 1000);
            }
            if (this.beautyPendingRestore) {
                this.beautyPendingRestore = false;
                toggleBeauty();
            }
            // inBackground was cleared above, so this reports 0 (foreground) to the room.
            SocketManager.getInstance().sendMsg(3001, new MsgBean(this.inBackground ? 1 : 0));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        VocApp.getInstance().appActive = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels the auto-end queued by onStop, so coming back within two minutes keeps the live
        // going.
        messageHandler.removeMessages(2);
        Logger.debug("debug", "onResume");
        if (!this.liveEnded) {
            roomFragment.checkMobileData();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saves the music position here. onStop then pauses playback before streaming stops.
        live_lrc_showview.setMusicTime();
        Logger.debug("debug", "onPause");
        Logger.info("LiveActivity", "mCameraPreviewInterface.nativeGetBackgroundMusicTime():" + cameraPreview.nativeGetBackgroundMusicTime());
    }

    @Override
    protected void onStop() {
        live_lrc_showview.pauseMusic();
        super.onStop();
        VocApp.getInstance().appActive = false;
        this.inBackground = true;
        // The false flag keeps the preview object alive and reports the background state (1) to
        // the room instead of destroying it.
        stopStreaming(false);
        messageHandler.sendEmptyMessageDelayed(2, 120000);
    }


    @Override
    protected void onDestroy() {
        // telephonyManager and phoneStateListener come from initPhoneListener. LISTEN_NONE
        // unregisters the call listener.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        EventBus.getDefault().post(new LiveEndEvent());
        // When the live has already ended, endLive has destroyed the socket.
        if (!this.liveEnded) {
            SocketManager.getInstance().destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        screenStateMonitor.release();
        CameraPreviewInterface.getInstance().doDestroy();
        // Removes every pending message, including a queued auto-end (2) or start (0), before the
        // camera references are nulled.
        messageHandler.removeCallbacksAndMessages(null);
        cameraSurfaceview = null;
        cameraPreview = null;
    }


    @Override
    protected void initViews() {
        // Views must be bound after setContentView, since their ids are resolved in this layout.
        // The fragment then goes into fl_container.
        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);
        addRoomFragment();
    }

    private void addRoomFragment() {
        roomFragment = new RoomFragment();
        Bundle bundle = new Bundle();
        // The fragment receives room_type 1 and the live id. liveId may be null when no channel
        // info was passed.
        bundle.putInt("room_type", 1);
        bundle.putString("live_id", liveId);
        roomFragment.setArguments(bundle);
        roomFragment.setRoomCallback(roomListener);
        Logger.debug("hubj", " addRoomFragment System.currentTimeMillis():" + System.currentTimeMillis());
        AppUtil.addFragment(this, R.id.fl_container, roomFragment);
    }

    @Override
    protected void initListeners() {
        initPhoneListener();
        flRoot.setOnTouchListener(this);
    }

    private void initPhoneListener() {
        phoneStateListener = new CallStateListener();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_CALL_STATE drives CallStateListener, which mutes audio while the phone rings.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void initData() {
        initCamera();
    }

    /**
     * Reads the capture size, fps and kbps from CaptureSettings and inits the singleton preview
     * with them. toggleBeauty then flips beauty from false to on, and message 0 defers startPush
     * by 100 ms.
     */
    private void initCamera() {
        previewHeight = CaptureSettings.getInstance().getCaptureHeight();
        previewWidth = CaptureSettings.getInstance().getCaptureWidth();
        encodeFrameRate = CaptureSettings.getInstance().getCaptureFps();
        encodeBitrate = CaptureSettings.getInstance().getCaptureKbps();
        CaptureSettings.getInstance().setSetupPending(true);
        cameraSurfaceview.setRestartCallback(this);
        cameraPreview = CameraPreviewInterface.getInstance();
        cameraPreview.init(this, livesurfaceContainer, cameraSurfaceview, previewWidth, previewHeight, encodeBitrate, encodeFrameRate);
        cameraPreview.setNetInfoListener(this);
        toggleBeauty();
        messageHandler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Turns the flash off and marks a restart as pending even when not streaming. If streaming, it
     * stops and releases the stream, and turns beauty off while remembering it for onRestart.
     * notify true destroys the preview (endLive path); false sends the background flag in 3001.
     */
    private void stopStreaming(boolean notify) {
        turnOffFlash();
        CaptureSettings.getInstance().setRestartPending(true);
        if (streaming) {
            this.cameraPreview.stop();
            this.cameraPreview.nativeReleaseStream();
            if (beautyEnabled) {
                beautyPendingRestore = true;
                // beautyEnabled is true here, so this toggle switches beauty off.
                toggleBeauty();
            }
            if (notify) {
                this.cameraPreview.doDestroy();
            } else {
                SocketManager.getInstance().sendMsg(3001, new MsgBean(this.inBackground ? 1 : 0));
            }
        }
        streaming = false;
    }

    /**
     * The popup and its four toggles are built on the first call only. The flash toggle is enabled
     * from cameraType at that moment, and later switches keep it in step via onCheckedChanged.
     */
    private void showSettingsPopup(View anchoredView) {
        if (popupContentView == null) {
            popupContentView = LayoutInflater.from(HandlerUtil.getContext()).inflate(R.layout.layout_pop_live_set, null);
            // 初始化开关状态
            cameraSwitch = (ToggleButton) popupContentView.findViewById(R.id.tbtn_camera_switch);
            flashSwitch = (ToggleButton) popupContentView.findViewById(R.id.tbtn_flash_switch);
            audioSwitch = (ToggleButton) popupContentView.findViewById(R.id.tbtn_audio_switch);
            beautySwitch = (ToggleButton) popupContentView.findViewById(R.id.tbtn_beauty_switch);
            audioSwitch.setOnCheckedChangeListener(this);
            beautySwitch.setOnCheckedChangeListener(this);
            flashSwitch.setOnCheckedChangeListener(this);
            cameraSwitch.setOnCheckedChangeListener(this);
            // 初始化摄像闪光灯
            if (cameraPreview.cameraType == 1) {
                this.frontCamera = true;
                flashSwitch.setEnabled(false);
            } else {
                this.frontCamera = false;
                flashSwitch.setEnabled(true);
            }
            // 初始化PopupWindow定位
            popupWindow = new PopupWindow(popupContentView, AppUtil.dpToPx(120.0F),
                    AppUtil.dpToPx(212.0F));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupLocation = new int[2];
            anchoredView.getLocationOnScreen(popupLocation);
        }
        // Places the popup centred on the anchor's x plus 20dp, just above it. Example at 3x
        // density with the anchor at (500,1800): width 360, height 636, so x = 500-180+60 = 380
        // and y = 1800-636-9 = 1155.
        popupWindow.showAtLocation(anchoredView, Gravity.NO_GRAVITY, popupLocation[0]
                        - popupWindow.getWidth() / 2 + AppUtil.dpToPx(20.0F),
                popupLocation[1] - popupWindow.getHeight() - AppUtil.dpToPx(3.0F));
    }

    /**
     * Called by the camera surface through RestartCallback. It starts a new push only when none is
     * running.
     */
    @Override
    public void liveRestartNotify() {
        if (!this.streaming) {
            startPush();
        }
    }

    /**
     * Event 1 hides the weak-network dialog. Event 2, logged as a connect timeout, shows it unless
     * the live has ended. Event 4, logged as send pending, shows a toast. Other values are
     * ignored.
     */
    @Override
    public void onInfo(int event) {
        switch (event) {
            case 1:
                dismissWeakNetDialog();
                break;
            case 2:
                if (!this.liveEnded) {
                    Logger.warn("LiveActivity", "NOTIFY_CONNECT_TIMEOUT");
                    showWeakNetDialog();
                }
                break;
            case 4:
                Logger.info("LiveActivity", "NOTIFY_SEND_PENDING");
                Toast.makeText(this, "网络不给力，观众将无法流畅观看直播", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void startPush() {
        // streamStarted is set even if no push begins, so once this has run the back key asks
        // before leaving.
        streamStarted = true;
        if (!TextUtils.isEmpty(pushAddress) && cameraPreview != null) {
            String pushUrl = HostConfig.getInstance().toPushUrl(pushAddress);
            // The address is turned into a full URL by HostConfig, and 90 is passed through to
            // start unchanged.
            cameraPreview.start(pushUrl, 90);
            streaming = true;
        }
    }

    /**
     * Unchecking the switch fires onCheckedChanged, which calls openLight(false) unless
     * flashUnavailable is set. flashSwitch stays null until the popup is first shown.
     */
    private void turnOffFlash() {
        if (flashSwitch != null && cameraPreview != null) {
            if (flashSwitch.isChecked()) {
                flashSwitch.setChecked(false);
            }
        }
    }

    private boolean streamStarted = false;

    /**
     * Flips the flag and sends level 1 for on or 0 for off, so every call reverses the previous
     * one.
     */
    private void toggleBeauty() {
        this.beautyEnabled = !this.beautyEnabled;
        cameraPreview.nativeSetAppearanceLevel(this.beautyEnabled ? 1 : 0);
    }

    /**
     * Built once and re-shown. Confirming turns beauty off natively, dismisses the dialog and ends
     * the live.
     */
    private void showEndLiveDialog() {
        if (endLiveDialog == null) {
            endLiveDialog = DialogFactory.createActionDialog(this, "", "", "",
                    R.string.end_live, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CameraPreviewInterface.getInstance().nativeSetAppearanceLevel(0);//关闭美颜
                            endLiveDialog.dismiss();
                            endLive();
                        }
                    }, null);
        }
        if (!endLiveDialog.isShowing()) {
            endLiveDialog.show();
        }
    }

    private void showWeakNetDialog() {
        if (weakNetDialog == null) {
            weakNetDialog = DialogFactory.createActionDialog(this, "", "", "",
                    R.string.weak_net, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CameraPreviewInterface.getInstance().nativeSetAppearanceLevel(0);
                            weakNetDialog.dismiss();
                            endLive();
                        }
                    }, null);
        }
        if (!weakNetDialog.isShowing()) {
            weakNetDialog.show();
        }
    }

    private void dismissWeakNetDialog() {
        if (weakNetDialog != null && weakNetDialog.isShowing()) {
            weakNetDialog.dismiss();
        }
    }

    /**
     * Stops the lyrics, stops streaming with destroy, destroys the preview again in case nothing
     * was streaming, and closes the socket. It then marks the live ended and fills the summary
     * with the fragment's counters. The popup is dismissed so no toggle stays open over the
     * summary.
     */
    private void endLive() {
        live_lrc_showview.hideAndStop();
        stopStreaming(true);
        cameraPreview.doDestroy();
        SocketManager.getInstance().destroy();
        liveEnded = true;
        rlLiveEndView.setVisibility(View.VISIBLE);
        // The counters are concatenated with an empty string to turn them into text for the
        // TextViews.
        tvViewerNum.setText(roomFragment.onlineCount + "");
        tvGainNum.setText(roomFragment.totalAmount + "");
        tvLikeNum.setText(roomFragment.heartCount + "");
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Mutes the mic while a call rings and unmutes on idle. It does so only when the user has not
     * muted it with the audio toggle, so a manual mute is never undone. Other states leave the
     * mute as it is.
     */
    class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (!audioMuted && cameraPreview != null) {
                        cameraPreview.nativeSetAudioMute(0);
                    }
                    break;
                // 电话等待接听
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.warn("LiveActivity", " 等待接电话:");
                    if (!audioMuted && cameraPreview != null) {
                        cameraPreview.nativeSetAudioMute(1);
                    }
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (R.id.tbtn_audio_switch == buttonView.getId()) { // 开关麦克风
            // audioMuted records the user's choice so CallStateListener leaves the mic alone while
            // it is true.
            cameraPreview.nativeSetAudioMute(isChecked ? 1 : 0);
            audioMuted = isChecked;
        } else if (R.id.tbtn_flash_switch == buttonView.getId()) {
            if (!flashUnavailable) {
                cameraPreview.openLight(isChecked);
                this.flashUnavailable = false;
            }
        } else if (R.id.tbtn_camera_switch == buttonView.getId()) {
            // The switch is requested with an empty listener. frontCamera is then flipped locally
            // and is not read back from cameraType.
            cameraPreview.switchCamera(new CameraPreviewInterface.SwitchCameraListener() {
                @Override
                public void switchCamera() {

                }

                @Override
                public void doAfterSwitch() {
                }
            });

            frontCamera = !frontCamera;

            //前置摄像头，关闭闪关灯。
            if (this.frontCamera) {
                // flashUnavailable is set before setChecked(false), so the nested flash callback
                // skips openLight.
                this.flashUnavailable = true;
                flashSwitch.setChecked(false);
            } else {
                this.flashUnavailable = false;
            }
            flashSwitch.setEnabled(!this.frontCamera);
        } else if (R.id.tbtn_beauty_switch == buttonView.getId()) {
            toggleBeauty();
        }
        // Every toggle change closes the popup, including changes made from code such as
        // turnOffFlash.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private ScreenMonitor.ScreenListener screenStateListener = new ScreenMonitor.ScreenListener() {
        @Override
        public void onScreenOn() {
            Logger.debug("LiveActivity", "onScreenOn");
        }

        @Override
        public void onScreenOff() {
            Logger.debug("LiveActivity", "onScreenOff");
            screenOff = true;
            // Turning the screen off ends the live at once. screenOff is set first so onRestart
            // will not re-init the camera.
            endLive();
        }

        @Override
        public void onUserPresent() {
            Logger.debug("LiveActivity", "onUserPresent");
        }
    };

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any touch on the root dismisses the snackbar. Returning false lets the event reach the
        // views below.
        dismissSnackbar();
        return false;
    }

    @Override
    public void onBackPressed() {
        // Before any push has started, back simply finishes. Afterwards it finishes only from the
        // summary screen, otherwise it asks to end the live first.
        if (streamStarted) {
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }
            if (rlLiveEndView.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                showEndLiveDialog();
            }
        } else {
            finish();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition on every finish.
        overridePendingTransition(0, 0);
    }

    /**
     * Handles the buttons on the end-of-live summary, which are wired through the view binder.
     */
    @OnClick({R.id.btn_share_wx_friends, R.id.btn_share_wx_circle, R.id.btn_share_qq, R.id.btn_share_weibo, R.id.btn_back_index})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share_wx_friends:
                // The boolean selects the share target: false for btn_share_wx_friends and true
                // for btn_share_wx_circle, in both this handler and the share dialog.
                ShareHelper.shareToWeixin(this, channelInfo, false);
                break;
            case R.id.btn_share_wx_circle:
                ShareHelper.shareToWeixin(this, channelInfo, true);
                break;
            case R.id.btn_share_weibo:
                shareToWeibo();
                break;
            case R.id.btn_back_index:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Built once. The result callback set on WXEntryActivity maps result positions 1 to 4 to
     * toasts. Position 1 also sends message 1004 to the room.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            //设置微信回调
            WXEntryActivity.setCallback(new PositionCallback() {
                @Override
                public void onPosition(int position) {
                    switch (position) {
                        case 1:
                            SocketManager.getInstance().sendMsg(1004, new MsgBean("分享了主播"));
                            ToastUtil.show("分享成功");
                            break;
                        case 2:
                            ToastUtil.show("分享取消");
                            break;
                        case 3:
                            ToastUtil.show("分享被拒绝");
                            break;
                        case 4:
                            ToastUtil.show("分享出错");
                            break;
                        default:
                            break;
                    }
                }
            });
            shareDialog = DialogFactory.createShareDialog(this, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the chosen share action runs.
                    shareDialog.dismiss();
                    switch (v.getId()) {
                        case R.id.btn_share_wx_friends:
                            ShareHelper.shareToWeixin(LiveActivity.this, channelInfo, false);
                            break;
                        case R.id.btn_share_wx_circle:
                            ShareHelper.shareToWeixin(LiveActivity.this, channelInfo, true);
                            break;
                        case R.id.btn_share_weibo:
                            shareToWeibo();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        shareDialog.show();
    }

    private void shareToWeibo() {
        // WBShareActivity is opened with channelInfo under "share_data_bean" only when the
        // com.sina.weibo package is installed. Otherwise a toast is shown.
        if (!AppInstallChecker.isInstalled(this, "com.sina.weibo")) {
            Toast.makeText(this, "您还未安装微博", Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("share_data_bean", channelInfo);
            ActivityNavigator.startActivityWithAnim(this, WBShareActivity.class, bundle, R.anim.activity_enter_from_bottom, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent means no selection came back, so the request and result codes are not
        // checked.
        if (data == null){
            return;
        }
        switch(requestCode){
            case 10:
                if(resultCode== 11){
                    String musicPath=data.getStringExtra("select_search_music");
                    Logger.debug("vivi",musicPath);
                    if(!TextUtils.isEmpty(musicPath)){
                        File musicFile=new File(musicPath);
                        // A missing file also has its stored music entry deleted. The endsWith
                        // check is case-sensitive, so a path ending in ".MP3" is rejected.
                        if(!musicFile.exists()){
                            ToastUtil.showWarning(this,"未读取到文件，请确认");
                            MusicInfoStore.deleteMusicInfo(musicPath);
                        }else if(!musicPath.endsWith(".mp3")){
                            ToastUtil.showWarning(this,"请选择正确的mp3文件");
                        }else {
                            live_lrc_showview.setVisibility(View.VISIBLE);
                            //播放歌曲
                            live_lrc_showview.start(musicPath, this, cameraPreview);
                        }
                    }
                }
                break;
        }
    }


    /**
     * Registered in onCreate and unregistered in onDestroy. event.type true resumes the music and
     * false pauses it.
     */
    @Subscribe
    public void onEventMainThread(MusicStateEvent event) {
        if (event != null) {
            if (event.type) {
                live_lrc_showview.resumeMusic();
            } else {
                live_lrc_showview.pauseMusic();
            }
        }
    }
}
