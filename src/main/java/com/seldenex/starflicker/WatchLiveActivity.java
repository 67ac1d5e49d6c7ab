/*
 * Plays a live stream from a URL passed in the launching intent, with a RoomFragment overlay that
 * reports room events back through roomListener. startPlayer sets the shared playing flag and
 * queues a 20 s timeout on handler; the player's state callbacks either cancel that timeout or
 * queue buffering timeouts, and when a timeout fires, resetViews runs. The lifecycle methods stop
 * the player in onStop, onBackPressed and the close callback, and start it again in onRestart or
 * on room events whenever playing is false. Gifts are first loaded from the local store, then
 * replaced from the server when its version differs. Sharing, top-up and live-end screens are
 * built lazily and reused.
 */
package com.seldenex.starflicker;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.callback.PositionCallback;
import com.seldenex.starflicker.callback.RoomCallback;
import com.seldenex.starflicker.callback.StateListener;
import com.seldenex.starflicker.callback.ScreenMonitor;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.DialogFactory;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.ImageLoader;
import com.seldenex.starflicker.util.KeyboardUtils;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.AppInstallChecker;
import com.seldenex.starflicker.util.ShareHelper;
import com.seldenex.starflicker.util.SocketManager;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.GiftBean;
import com.seldenex.starflicker.bean.GiftsResp;
import com.seldenex.starflicker.bean.LiveChannelInfoBean;
import com.seldenex.starflicker.bean.MsgBean;
import com.seldenex.starflicker.bean.SocMsg;
import com.seldenex.starflicker.dao.GiftSaveTask;
import com.seldenex.starflicker.dao.GiftStore;
import com.seldenex.starflicker.dialog.TipDialog;
import com.seldenex.starflicker.fragment.RoomFragment;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.views.GiftListView;
import com.seldenex.starflicker.wxapi.WXEntryActivity;

import okhttp3.Call;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.IOException;
import java.util.List;

import nativeInterface.playerView;

public class WatchLiveActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * liveState comes from the intent and defaults to -1, which matches neither constant. initData
     * therefore starts playback for -1, while onResume resumes the room only for 1.
     */
    private static final String TAG = "WatchLiveActivity";
    private static final int STATE_LIVING = 1;
    private static final int STATE_LIVE_END = 0;
    @BindView(R.id.rl_playerview_container)
    RelativeLayout rlPlayerviewContainer;
    @BindView(R.id.playerview)
    playerView playerview;
    @BindView(R.id.progress_bar_layout)
    LinearLayout progressView;
    @BindView(R.id.gift_listview)
    GiftListView gift_listview;
    @BindView(R.id.rl_live_end_view)
    RelativeLayout rlLiveEndView;
    @BindView(R.id.tv_viewer_num_end)
    TextView tvViewerNum;
    @BindView(R.id.tv_viewer_num_title)
    TextView tv_viewer_num_title;
    @BindView(R.id.iv_head_end)
    ImageView ivHeadEnd;
    @BindView(R.id.tv_anchor_name_end)
    EmojiconTextView tvAnchorNameEnd;
    @BindView(R.id.btn_back)
    Button btnBack;
    /**
     * True from startPlayer until something stops the player. It keeps onConnected,
     * beginPlayback and onRestart from starting a second time.
     */
    private boolean playing = false;
    /**
     * This value is replaced by getStringExtra, which gives null if the extra is absent.
     * TextUtils.isEmpty treats null as empty, so playback is then never started.
     */
    private String liveUrl = "";
    private String shareUrl = "";
    private String liveName = "";
    private int liveState = -1;
    /**
     * endLiveView sets this flag, and after that resetViews no longer shows the network tip.
     */
    private boolean liveEnded = false;
    /**
     * The gift version stays empty unless gifts were already stored. An empty version is sent to
     * the server as is and never equals a non-empty server version, which forces a full list.
     */
    private String giftVersion = "";

    /**
     * RoomFragment and the gift list view share this callback, so their events reach the activity
     * through one object.
     */
    private RoomCallback roomListener = new RoomCallback() {
        @Override
        public void onConnected() {
            // Only starts when idle. onMotorGift below starts unconditionally, re-arming the 20 s
            // timeout each time.
            if (!playing) {
                startPlayer();
            }
        }

        @Override
        public void onUpdateOnline(String onlineCount) {

        }

        @Override
        public void onPlay() {
            // Clears the flag without stopping the player, so a later onConnected or onRestart
            // will call start again.
            playing = false;

        }

        @Override
        public void onRechargeRequired() {
            showInsufficientBalance();
        }

        @Override
        public void onMotorGift(SocMsg socMsg) {
            startPlayer();
        }

        @Override
        public void onLiveEnd() {
            // Uses the fragment's current online count and keeps it visible, unlike the
            // ended-at-launch case in initData.
            showLiveEnd(roomFragment.onlineCount, false);
        }

        @Override
        public void onGiftClick() {
            showGiftList();
        }

        @Override
        public void onDisplayChat(View view) {

        }

        @Override
        public void onShow() {

        }

        @Override
        public void onCloseClick() {
            // The player is stopped and the socket destroyed only while playing; finish runs in
            // both cases.
            if (playing) {
                playerview.stop();
                playing = false;
                SocketManager.getInstance().destroy();
            }
            finish();
        }

        @Override
        public void onShareClick() {
            showShareDialog();
        }

        @Override
        public void onRoomTouch(boolean sendToServer, int viewId) {
            // A touch on the gift list only dismisses the tip. Any other touch first closes an
            // open gift list and restores the room controls. Only when the list is closed,
            // sendToServer is true and the view is rl_extra_views does it send message 1007.
            switch (viewId) {
                case R.id.gift_listview:
                    dismissTip();
                    break;
                default:
                    if (gift_listview.isOpen()) {
                        gift_listview.setVisibility(View.GONE);
                        roomFragment.setControlsVisibility(View.VISIBLE);
                    } else {
                        if (sendToServer && viewId == R.id.rl_extra_views) {
                            SocketManager.getInstance().sendMsg(1007, null);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onGiftSent() {
            gift_listview.refresh();
        }

        @Override
        public void onStopByMobileData() {
            finish();
        }

        @Override
        public void onConnectError(String msg) {
            // The error is sent through the handler instead of finishing here, so the toast and
            // finish run on the handler's thread.
            handler.sendEmptyMessage(101);
        }
    };

    /**
     * Both timeout messages run this. The tip appears only when no network-error dialog is showing
     * and the live has not ended. The gift list is hidden whenever the balance dialog has ever
     * been created, even if it is not showing.
     */
    private void resetViews() {
        if ((networkErrorDialog == null || !networkErrorDialog.isShowing()) && !liveEnded) {
            showTip("网络不给力");
        }
        if (balanceDialog != null) {
            gift_listview.setVisibility(View.GONE);
            balanceDialog.dismiss();
        }
        roomFragment.onPlayTimeout();
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        progressView.setVisibility(View.GONE);
    }

    // 0: play timeout, 2: buffering timeout, 101: forced offline
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A Handler created without a Looper uses the looper of the thread that creates the
            // activity, so these cases touch views on that thread.
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Logger.debug(TAG, "PLAY_TIME_OUT");
                    resetViews();
                    break;

                case 2:
                    progressView.setVisibility(View.GONE);
                    resetViews();
                    break;


                case 101:
                    Toast.makeText(WatchLiveActivity.this, R.string.forced_offline_warn, Toast.LENGTH_SHORT).show();
                    // finish also clears every pending message on this handler.
                    finish();
                    break;

            }
        }
    };

    private boolean destroyed = false;
    /**
     * When this is false, the player is stopped as soon as it reports state 54.
     */
    private boolean resumePlayback = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so liveId, anchorHead and the other fields
        // are set before anything that call runs.
        if (getIntent() != null) {
            liveUrl = getIntent().getStringExtra("live_url");
            shareUrl = getIntent().getStringExtra("share_url");
            liveName = getIntent().getStringExtra("live_name");
            liveId = getIntent().getStringExtra("live_id");
            livePic = getIntent().getStringExtra("live_pic");
            liveUserId = getIntent().getStringExtra("live_user_id");
            anchorHead = getIntent().getStringExtra("anchor_head");
            liveState = getIntent().getIntExtra("live_state", -1);
            userName = getIntent().getStringExtra("user_name");

            // shareBean is built once here from the first intent; onNewIntent does not rebuild it.
            shareBean = new LiveChannelInfoBean(liveName, anchorHead, shareUrl, userName);
        }
        super.onCreate(savedInstanceState);
        setStatusBarBlack();
    }

    @Override
    protected void onPause() {
        // The pref is false while paused and set back to true in onResume.
        PrefsUtil.putBoolean("is_live_visible", false);
        gift_listview.setVisibility(View.GONE);
        super.onPause();
        Logger.info(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler queue is cleared after the monitor and socket are released, so a queued 20 s
        // timeout cannot call resetViews on a destroyed activity.
        screenMonitor.unregister();
        SocketManager.getInstance().destroy();
        destroyed = true;
        Logger.info(TAG, "onDestroy");
        handler.removeCallbacksAndMessages(null);
        System.gc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initData runs again with the values stored from the first intent.
        initData();
    }

    @Override
    protected void initViews() {
        // The views must be bound before initRoomFragment and bindGiftList, because both touch
        // bound views.
        setContentView(R.layout.activity_watch_live);
        ButterKnife.bind(this);
        initRoomFragment();
        gifts = GiftStore.loadGifts();
        if (!ListUtils.isEmpty(gifts)) {
            // The stored version is used only when stored gifts exist. With an empty store,
            // giftVersion stays empty and fetchGifts asks for the whole list.
            giftVersion = PrefsUtil.getString("gift_version", "");
            bindGiftList();
        }
        if (!TextUtils.isEmpty(anchorHead)) {
            ImageLoader.load(this, anchorHead, ivHeadEnd);
        }
        if (!TextUtils.isEmpty(liveName)) {
            tvAnchorNameEnd.setText(liveName);
        }
        fetchGifts();
    }

    private RoomFragment roomFragment;

    private void initRoomFragment() {
        roomFragment = new RoomFragment();
        Bundle args = new Bundle();
        // The fragment gets room type 0 and the ids read in onCreate, so onCreate must have filled
        // them first.
        args.putInt("room_type", 0);
        args.putString("live_id", liveId);
        args.putString("live_user_id", liveUserId);
        args.putString("anchor_head", anchorHead);
        roomFragment.setArguments(args);
        roomFragment.setRoomCallback(roomListener);
        AppUtil.addFragment(this, R.id.fl_container, roomFragment);
    }



    /**
     * The monitor is created and registered in initListeners and unregistered in onDestroy.
     */
    private ScreenMonitor screenMonitor;
    private ScreenMonitor.ScreenListener screenListener = new ScreenMonitor.ScreenListener() {
        @Override
        public void onScreenOn() {
            Logger.debug(TAG, "onScree onScreenOn");
        }

        @Override
        public void onScreenOff() {
            Logger.debug(TAG, "onScreenOff");
            roomFragment.onScreenOff();
        }

        @Override
        public void onUserPresent() {
            Logger.debug(TAG, "onScree onUserPresent");
        }
    };

    @Override
    protected void initListeners() {
        screenMonitor = new ScreenMonitor(this);
        screenMonitor.register(screenListener);
        rlPlayerviewContainer.setOnTouchListener(this);
        // The numbered player states change what the user sees. Some only hide the progress view,
        // 24 also shows the network-error dialog, and 21, 22 and 25 show progress and queue
        // message 2 at once. State 56 queues message 2 after 20 s, and 54 clears the tip and every
        // pending timeout.
        playerview.setPlayListener(new playerView.NetPlayListener() {
            @Override
            public void onPlay(int playerState) {
                switch (playerState) {
                    case 1:
                        Logger.warn(TAG, "内存不足");
                        progressView.setVisibility(View.GONE);
                        break;
                    case 2:
                        Logger.warn(TAG, "没有数据处理器");
                        progressView.setVisibility(View.GONE);
                        break;
                    case 23:
                        Logger.warn(TAG, "数据格式错误");
                        progressView.setVisibility(View.GONE);
                        break;
                    case 24:
                        Logger.warn(TAG, "无法播放对象");
                        showNetworkError();
                        progressView.setVisibility(View.GONE);
                        break;
                    case 21:
                    case 22:
                    case 25:
                        progressView.setVisibility(View.VISIBLE);
                        // Because message 2 is queued with no delay, resetViews hides on the next
                        // loop the progress view shown just above. The user therefore mostly sees
                        // the tip.
                        handler.sendEmptyMessage(2);
                        Logger.warn(TAG, "网络超时");

                        break;
                    case 51:
                        Logger.warn(TAG, "媒体信息通知消息");
                        break;
                    case 52:
                        Logger.warn(TAG, "开始缓冲数据");
                        break;
                    case 56:
                        Logger.warn(TAG, "--------VPC_PLAY_BUFFER 缓冲数据");
                        progressView.setVisibility(View.VISIBLE);
                        if (networkErrorDialog == null || !networkErrorDialog.isShowing()) {
                            // Nothing removes an earlier message here, so three 56 states queue
                            // three timeouts. Only a later state 54, through stopTimeouts, cancels
                            // them.
                            handler.sendEmptyMessageDelayed(2, 20000);
                        }
                        break;
                    case 53:
                        Logger.warn(TAG, "即将开始播放");
                        break;
                    case 54:
                        Logger.warn(TAG, "开始播放");
                        dismissTip();
                        stopTimeouts();
                        if (!resumePlayback) {
                            playerview.stop();
                        }
                        break;
                    case 55:
                        Logger.warn(TAG, "播放完成");
                        progressView.setVisibility(View.GONE);
                        break;
                }
            }
        });

    }

    /**
     * The dialog is created on first use and reused. The isShowing check keeps repeated state 24
     * reports from showing it again on top of itself.
     */
    private void showNetworkError() {
        if (networkErrorDialog == null) {
            networkErrorDialog = DialogFactory.createDialog(this, "", "主播网络不给力", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    networkErrorDialog.dismiss();
                }
            });
        }
        if (!networkErrorDialog.isShowing()) {
            networkErrorDialog.show();
        }
    }

    @Override
    protected void initData() {
        // State 0 opens the end screen with the count hidden, because no count is known yet. Any
        // other value, including the default -1, starts playback.
        if (liveState == STATE_LIVE_END) {
            showLiveEnd(0, true);
        } else {
            beginPlayback();
        }
    }

    private void showLiveEnd(int onlineCount, boolean hideOnlineCount) {
        // The order is: clear the overlays, mark the player destroyed, close the socket, fill in
        // and show the end view, and stop the player last.
        endLiveView();
        playerview.setDestroyed(true);
        SocketManager.getInstance().destroy();
        // Appending "" makes a String; TextView.setText(int) would read the number as a resource
        // id. For example, 128 shows "128".
        tvViewerNum.setText(onlineCount + "");
        rlLiveEndView.setVisibility(View.VISIBLE);
        if (hideOnlineCount) {
            tv_viewer_num_title.setVisibility(View.INVISIBLE);
            tvViewerNum.setVisibility(View.INVISIBLE);
        }
        playerview.stop();
    }


    /**
     * 隐藏当前焦点的软键盘
     */
    protected void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            KeyboardUtils.hideKeyboard(this, focus);
        }
    }

    private void endLiveView() {
        gift_listview.setVisibility(View.GONE);
        hideKeyboard();
        dismissTip();
        liveEnded = true;
    }

    private void beginPlayback() {
        // The progress view is shown before the URL and playing checks, so it appears even when no
        // start follows.
        progressView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(liveUrl) && !playing) {
            startPlayer();
        }
    }

    private void startPlayer() {
        // The timeout is queued before start, and each call queues another one, so repeated
        // onMotorGift events leave several pending until stopTimeouts clears them. For example,
        // with calls at 0 s and 5 s and no state 54, resetViews runs at 20 s and again at 25 s.
        handler.sendEmptyMessageDelayed(0, 20 * 1000);
        playing = true;
        playerview.start(liveUrl, 0, 500);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Setting the player GONE and then VISIBLE in the same pass makes the view be laid out
        // again after the activity returns.
        playerview.setVisibility(View.GONE);
        playerview.setVisibility(View.VISIBLE);
        // onStop cleared playing, so returning from the background starts the stream again.
        if (!playing && !TextUtils.isEmpty(liveUrl)) {
            startPlayer();
        }
        if (gift_listview != null) {
            gift_listview.refresh();
        }
    }

    /**
     * This flag is true between onStart and onStop. showTip does nothing while it is false.
     */
    private boolean visible = true;

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
        VocApp.getInstance().appActive = true;

    }

    @Override
    protected void onResume() {
        PrefsUtil.putBoolean("is_live_visible", true);
        super.onResume();
        // Only a room that was live at launch (state 1) is resumed. Rooms with the default -1 or
        // the ended state are skipped.
        if (liveState == STATE_LIVING) {
            roomFragment.resumeRoom();
        }
    }

    @Override
    protected void onStop() {
        visible = false;
        super.onStop();
        VocApp.getInstance().appActive = false;
        Logger.info(TAG, "onStop");
        // The player is stopped and playing cleared so that onRestart restarts the stream; the
        // socket is left open.
        if (playing) {
            playerview.stop();
            playing = false;
        }

    }


    /**
     * This removes only the timeout messages 0 and 2. A queued 101 still runs.
     */
    private void stopTimeouts() {
        handler.removeMessages(0);
        handler.removeMessages(2);
        progressView.setVisibility(View.GONE);
    }


    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private MsgBean giftMsg;
    private List<GiftBean> gifts;
    private GiftBean selectedGift;

    private String liveId;
    private String anchorHead;
    private String liveUserId;
    private String livePic;
    private String userName;

    private void showGiftList() {
        gift_listview.setVisibility(View.VISIBLE);
    }

    private LiveChannelInfoBean shareBean;

    private Dialog shareDialog;

    private void showShareDialog() {
        // The dialog and the WXEntryActivity callback are both set up only on the first call.
        // Later calls only show the dialog again.
        if (shareDialog == null) {
            WXEntryActivity.setCallback(new PositionCallback() {
                @Override
                public void onPosition(int pos) {
                    switch (pos) {
                        case 1:
                            // Only result 1 also tells the room through message 1004; the other
                            // results just show a toast.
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
                    }
                }
            });
            shareDialog = DialogFactory.createShareDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the share runs, so it is already gone when
                    // another screen opens.
                    shareDialog.dismiss();
                    switch (v.getId()) {
                        case R.id.btn_share_wx_friends:
                            ShareHelper.shareToWeixin(WatchLiveActivity.this, shareBean, false);
                            break;
                        case R.id.btn_share_wx_circle:
                            ShareHelper.shareToWeixin(WatchLiveActivity.this, shareBean, true);

                            break;
                        case R.id.btn_share_weibo:
                            shareToWeibo();
                            break;
                    }
                }
            });
        }
        shareDialog.show();
    }


    private void shareToWeibo() {
        // The Weibo package is checked first. If it is installed, shareBean is passed serialized
        // to WBShareActivity with request code 0.
        if (!AppInstallChecker.isInstalled(this, "com.sina.weibo")) {
            Toast.makeText(this, "您还未安装微博", Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("share_data_bean", shareBean);
            ActivityNavigator.startActivityForResult(this, WBShareActivity.class, bundle, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // An open gift list takes the first back press, and only the next one stops the player and
        // leaves.
        if (gift_listview.isOpen()) {
            gift_listview.setVisibility(View.GONE);
            roomFragment.onGiftListClosed();
        } else {
            if (playing) {
                playerview.stop();
                playing = false;
            }
            super.onBackPressed();
        }
    }

    private void fetchGifts() {
        // A null response changes nothing, and a missing or empty version reloads the store. A new
        // version is saved to prefs, and only when the list is non-empty does it replace the store
        // and the bound list. A matching version reloads the store. The giftVersion field itself
        // is not updated here.
        BusinessApi.getInstance().getGiftList(giftVersion, new JsonCallback<GiftsResp>(GiftsResp.class) {

            @Override
            public void onSuccess(GiftsResp response) {
                if (response != null) {
                    if (response.params == null || TextUtils.isEmpty(response.params.version)) {

                        gifts = GiftStore.loadGifts();
                    } else {
                        if (!response.params.version.equals(giftVersion)) {

                            // The version is saved even when the returned list is empty. The next
                            // launch then sends this version although the store was not replaced.
                            PrefsUtil.putString("gift_version", response.params.version);

                            if (!ListUtils.isEmpty(response.paramo)) {
                                Logger.info("nemo", "getGifts 礼物列表与上次----------------------不同");

                                Logger.debug(TAG, "礼物列表与上次不同： 首次请求或者礼物列表升级了 把这次请求到的礼物存到数据库");
                                GiftStore.clearGifts();
                                new GiftSaveTask(response.paramo).execute();
                                // The list in memory comes from the response, not from the store
                                // that GiftSaveTask is filling.
                                gifts = response.paramo;
                                bindGiftList();
                            }
                        } else {
                            gifts = GiftStore.loadGifts();
                        }

                    }
                }
            }

            @Override
            public void onError(Call call, IOException e, String msg) {
                Logger.debug(TAG, "error:" + msg);
            }
        });
    }

    private void bindGiftList() {
        gift_listview.setRoomCallback(roomListener);
        // onProgress passes an index into gifts. onStart shows the room controls and onFinish
        // hides them.
        gift_listview.setGifts(this, gifts, new StateListener() {
            @Override
            public void onProgress(int progress) {
                onGiftSelected(progress);
            }

            @Override
            public void onStart() {
                roomFragment.setControlsVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                roomFragment.setControlsVisibility(View.GONE);
            }
        });
    }

    private void onGiftSelected(int position) {
        // position indexes the gifts list that is current at that moment, so it must be in range
        // or List.get throws IndexOutOfBoundsException.
        selectedGift = gifts.get(position);
        giftMsg = new MsgBean(selectedGift.id, selectedGift.giveCurrencyValue, selectedGift.giftImg, selectedGift.giftName, 1);
        SocketManager.getInstance().sendMsg(1005, giftMsg);
    }

    private MaterialDialog balanceDialog;

    private void showInsufficientBalance() {
        // The toast appears on every call; the dialog is built once and shown only if it is not
        // already showing.
        ToastUtil.showWith(this, "余额不足");
        if (balanceDialog == null) {
            balanceDialog = DialogFactory.createTopUpDialog(this, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action) {
                    Bundle bundle = new Bundle();
                    // The top-up screen gets the balance text the gift list is showing at that
                    // moment.
                    bundle.putString("balance", gift_listview.balanceText.getText().toString());
                    ActivityNavigator.startActivityWithSlide(WatchLiveActivity.this, TopUpActivity.class, bundle);
                    balanceDialog.dismiss();
                }
            });
        }
        if (!balanceDialog.isShowing()) {
            balanceDialog.show();
        }
    }


    @Override
    public void finish() {
        // Pending timeouts and the 101 message are removed before finishing, so none of them can
        // run resetViews or finish again afterwards.
        handler.removeCallbacksAndMessages(null);
        super.finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The handler returns false, so the touch still reaches the container's own handling.
        if (v.getId() != R.id.gift_listview && gift_listview.isOpen()) {
            gift_listview.setVisibility(View.GONE);
            roomFragment.setControlsVisibility(View.VISIBLE);
        } else {
            dismissTip();
        }
        return false;
    }

    private TipDialog tipDialog;
    /**
     * This dialog stays null until showNetworkError first runs. resetViews and state 56 check it
     * for null before isShowing.
     */
    Dialog networkErrorDialog;

    protected void showTip(String msg) {
        if (!visible) {
            return;
        }
        // One TipDialog is reused, and later calls only replace its message.
        if (tipDialog == null) {
            tipDialog = new TipDialog(this, msg);
        } else {
            tipDialog.setMessage(msg);
        }
        tipDialog.show();


    }

    protected void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }
}
