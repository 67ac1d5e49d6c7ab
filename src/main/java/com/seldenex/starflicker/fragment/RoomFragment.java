/*
 * Drives the overlay of a live room: anchor header, chat list, viewer strip, earnings and online
 * counts, follow button and gift animations, for a watcher (roomType 0) or the broadcaster
 * (roomType 1). onCreate reads the room's arguments and onCreateView binds the views. initRoom
 * then sets up adapters and listeners before connectLive hands uiHandler to SocketManager.
 * Incoming events reach handleMessage, which switches on what and either updates views or calls
 * the RoomCallback host, so that callback must be set before any click or event arrives. Big gifts
 * play one at a time from giftQueue; other gifts share two combo lanes, and overflow waits in
 * pendingGifts.
 */
package com.seldenex.starflicker.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seldenex.starflicker.MyBillsActivity;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.adapter.LiveMessageAdapter;
import com.seldenex.starflicker.adapter.ViewerAdapter;
import com.seldenex.starflicker.callback.BooleanCallback;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.callback.ResultCallback;
import com.seldenex.starflicker.callback.RoomCallback;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.DialogFactory;
import com.seldenex.starflicker.util.ImageLoader;
import com.seldenex.starflicker.util.KeyboardUtils;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.NetworkUtil;
import com.seldenex.starflicker.util.SocketManager;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.AddFollowResp;
import com.seldenex.starflicker.bean.MsgBean;
import com.seldenex.starflicker.bean.RoommateBean;
import com.seldenex.starflicker.bean.SocMsg;
import com.seldenex.starflicker.bean.SocRoomMultiMsgResp;
import com.seldenex.starflicker.bean.SocRoomViewerResp;
import com.seldenex.starflicker.bean.TBSContinueGiftsBean;
import com.seldenex.starflicker.bean.UserHomePageResp;
import com.seldenex.starflicker.bean.UserHomepageBean;
import com.seldenex.starflicker.bean.event.FocusEvent;
import com.seldenex.starflicker.bean.storage.StorageBean;
import com.seldenex.starflicker.dialog.UserInfoDialog;
import com.seldenex.starflicker.views.InputMethodRelativeLayout;
import com.seldenex.starflicker.views.MagicTextView;
import com.seldenex.starflicker.views.RoomContinueGiftView;
import com.seldenex.starflicker.views.RoomPlaneView;
import com.seldenex.starflicker.views.RoomPorscheView;
import com.seldenex.starflicker.views.SlideViewGroup;
import com.seldenex.starflicker.views.bubble.PeriscopeLayout;

import okhttp3.Call;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播间Fragment
 */
public class RoomFragment extends BaseFragment implements View.OnTouchListener {
    /**
     * Set in onAttach and used as the Context for adapters, images, dialogs, toasts and the
     * keyboard; it is null until the fragment is attached.
     */
    private Activity activity;
    private RoomCallback callback;
    /**
     * Returned by ButterKnife.bind in onCreateView; its unbind nulls the view fields below.
     */
    Unbinder unbinder;
    @BindView(R.id.rl_root)
    SlideViewGroup rlRoot;
    @BindView(R.id.rl_extra_views)
    RelativeLayout rlExtraViews;
    @BindView(R.id.rv_msgs)
    RecyclerView rvMsgs;
    @BindView(R.id.btn_chat)
    Button btnChat;
    @BindView(R.id.btn_gift)
    Button btnGift;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.btn_setting)
    Button btnSetting;
    @BindView(R.id.btn_music)
    Button btnMusic;
    @BindView(R.id.btn_send_msg)
    Button btnSendMsg;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.rl_anchor_info)
    RelativeLayout rlAnchorInfo;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_anchor_name)
    TextView tvAnchorName;
    @BindView(R.id.tv_online_num)
    TextView tvOnlineNum;
    @BindView(R.id.btn_follow)
    Button btnFollow;
    @BindView(R.id.rv_viewers)
    RecyclerView rvViewers;
    @BindView(R.id.tv_money_gain)
    TextView tvMoneyGain;
    @BindView(R.id.heart_bubble_view)
    PeriscopeLayout heartBubbleView;
    @BindView(R.id.tv_anchor_id)
    MagicTextView tvAnchorId;
    @BindView(R.id.tv_master_id)
    MagicTextView tvMasterId;
    @BindView(R.id.btn_close)
    TextView btnClose;
    @BindView(R.id.tv_viewer_entered)
    TextView tvViewerEntered;
    @BindView(R.id.continue_gift_up)
    RoomContinueGiftView giftUpView;
    @BindView(R.id.continue_gift_down)
    RoomContinueGiftView giftDownView;
    @BindView(R.id.view_porsche)
    RoomPorscheView view_porsche;
    @BindView(R.id.view_plane)
    RoomPlaneView view_plane;
    @BindView(R.id.rl_input_msg)
    RelativeLayout rlInputMsg;

    @BindView(R.id.et_input_msg)
    EmojiconEditText etInputMsg;
    @BindView(R.id.rl_msg_container)
    InputMethodRelativeLayout rl_msg_container;

    @BindView(R.id.rl_oper_contaniner)
    RelativeLayout rlOperContaniner;

    private UserInfoDialog userInfoDialog;
    private LiveMessageAdapter msgAdapter;
    private ViewerAdapter viewerAdapter;
    private Dialog mobileDataDialog;
    private RoommateBean currentViewer;
    private SocRoomViewerResp viewerResp;
    /**
     * These four fields hold the sender and gift id last started on each combo lane.
     * showContinueGift compares each incoming gift with them to decide whether it continues that
     * lane's combo.
     */
    private String upGiftUserId = "";// 上面送礼用户id
    private long upGiftId = -1;// 上面送礼id
    private String downGiftUserId = "";// 下面送礼用户id
    private long downGiftId = -1;// 下面礼物id
    /**
     * True from playBigGift until giftAnimListener runs; while it is true, a new big gift only
     * joins giftQueue.
     */
    private boolean giftAnimating = false;

    /**
     * Big gifts in arrival order. The one playing stays at index 0 until its animation ends, so
     * giftAnimListener knows index 0 is the one to drop.
     */
    private List<SocMsg> giftQueue = new LinkedList<>();
    /**
     * Keys of pendingGifts in the order they were first cached. showPendingGifts reads the first
     * or second key by index, which the map itself does not offer.
     */
    private List<String> giftKeys = new LinkedList<>();
    /**
     * Combo gifts that arrived while both lanes were busy with other combos, keyed by user_id
     * followed by the gift id. Each bean counts how many sends are still to show, so repeated
     * sends collapse into one entry.
     */
    private Map<String, TBSContinueGiftsBean> pendingGifts = new LinkedHashMap<>();
    private TBSContinueGiftsBean currentGiftBean;
    private String giftKey;

    public int totalAmount = 0;// 收益总额
    public int onlineCount = 0;// 在线人数
    public int heartCount = 0;//点赞数
    /**
     * Passed to LiveMessageAdapter when it is built; addMessage reads its size afterwards to
     * scroll to the newest row.
     */
    private List<SocMsg> msgList = new ArrayList<>();
    /**
     * Contents of the viewer strip, newest first when added by addViewerToList. onUserEntered may
     * replace it with a new list, so after each change the adapter is given the current list.
     */
    private List<RoommateBean> viewerList = new ArrayList<>();

    private String sendText = "";
    private SocMsg pendingMsg;
    /**
     * Scratch queue for batched events; handleMultiMsgs drains it completely on each call.
     */
    private List<SocMsg> multiMsgQueue = new LinkedList<>();
    /**
     * User ids of the strip's entries, used to skip a viewer who is already listed.
     */
    private Set<String> viewerIds = new LinkedHashSet<>();
    private int roomType = 0;// 0：观看直播，1：主播开播

    private String liveId = "";
    private String liveUserId = "";

    private UserHomepageBean userHomepage;
    private String anchorHead = "";
    /**
     * Only the watcher's first result for the anchor fills the header. Once this is false, every
     * later result, including the anchor's, opens the user card.
     */
    private boolean firstInfoLoad = true;

    /**
     * The event most recently stored by handleMessage or onUserEntered. addViewerToList reads its
     * sender, so it must be set before that call.
     */
    private SocMsg latestMsg;
    /**
     * MATCH_PARENT on both sides. One instance is reused on every slide, and only
     * leftMargin changes.
     */
    private RelativeLayout.LayoutParams extraLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    /**
     * Routes each Message by what. 1 fills the input with a mention and opens the input bar, 101
     * forwards a connect error to the host, and 102 asks SocketManager for the room id again. The
     * other codes carry socket events; obj is a SocMsg for all of them except 1008 and 1009, which
     * carry viewer and batch responses. Unknown codes are ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1: {
                    String userId = (String) message.obj;
                    // R.string.at_ta_msg is formatted with the user id, and the cursor moves to
                    // the end so typing continues after the mention.
                    etInputMsg.setText(String.format(getString(R.string.at_ta_msg), userId));
                    etInputMsg.setSelection(etInputMsg.getText().toString().length());
                    showInputBar();
                    break;
                }
                case 101: {
                    String errorMsg = (String) message.obj;
                    callback.onConnectError(errorMsg);
                    break;
                }
                case 102:
                    // Without a liveId there is no room to ask for, so nothing is sent.
                    if (!TextUtils.isEmpty(liveId)) {
                        SocketManager.getInstance().requestRoomId(liveId);
                    }
                    break;
                case 1001:
                    onUserEntered((SocMsg) message.obj);
                    break;
                case 1002:
                    onUserLeft((SocMsg) message.obj);
                    break;
                case 1004:
                // These three codes need nothing more than a line in the chat list.
                case 1006:
                case 1010:
                    addMessage((SocMsg) message.obj);
                    break;
                case 1005:
                    onGiftMsg((SocMsg) message.obj);
                    break;
                case 1007://点赞
                    // heartCount is counted only here, and each event also floats one heart.
                    heartCount++;
                    heartBubbleView.addHeart();
                    break;
                case 1008:
                    handleViewers(message);
                    break;
                case 1009:
                    handleMultiMsgs((SocRoomMultiMsgResp) message.obj);
                    break;
                case 2001:
                    // For a watcher, 2001 also notifies the host through onGuestApply. The
                    // broadcaster branch adds nothing, and both sides add the message to chat.
                    if (roomType == 0) {
                        callback.onGuestApply();
                    } else if (roomType == 1) {

                    }
                    addMessage((SocMsg) message.obj);
                    break;
                case 2003:
                    latestMsg = (SocMsg) message.obj;
                    // Only a 2003 that names the logged-in user matters. userID is joined to "" to
                    // get a String for the comparison with user_id.
                    if (!TextUtils.isEmpty(latestMsg.user_id)
                            && latestMsg.user_id.equals("" + VocApp.getInstance().getLoggedUser().userID)) {
                        if (roomType == 0) {
                            callback.onGuestReject();
                        } else if (roomType == 1) {

                        }
                    }
                    break;
                case 3001:
                    latestMsg = (SocMsg) message.obj;
                    // back_run decides the outcome. Below 0 the message is dropped. Exactly 0 also
                    // calls onMotorGift for a watcher. Any value of 0 or more goes into chat, so
                    // back_run 2 only adds a chat line.
                    if (latestMsg.data.back_run >= 0) {
                        if (latestMsg.data.back_run == 0) {
                            if (roomType == 0) {
                                callback.onMotorGift(latestMsg);
                            } else if (roomType == 1) {

                            }
                        }
                        addMessage(latestMsg);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private boolean liveStarted = false;
    private boolean dialogDismissed = false;


    /**
     * Runs when a plane or sports-car animation ends. It drops the finished gift at index 0 and
     * starts the next one, so big gifts play one after another in arrival order. Example: with [A,
     * B] and A playing, A's end removes A and starts B, and B's end empties the queue.
     */
    private BooleanCallback giftAnimListener = new BooleanCallback() {
        @Override
        public void onResult(boolean value) {
            giftAnimating = false;
            if (giftQueue.size() > 0) {
                giftQueue.remove(0);
            }
            if (giftQueue.size() > 0) {
                playBigGift(giftQueue.get(0));
            }
        }
    };

    /**
     * Shared by both combo lanes and run when a lane's animation ends. Gifts held back while both
     * lanes were busy are replayed then. The empty check keeps showPendingGifts from reading an
     * empty key list.
     */
    private BooleanCallback continueGiftListener = new BooleanCallback() {
        @Override
        public void onResult(boolean value) {
            if (!pendingGifts.isEmpty()) {
                showPendingGifts();
            }
        }
    };

    public void setRoomCallback(RoomCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so FocusEvent delivery covers the whole
        // life of the fragment, not just that of its view.
        EventBus.getDefault().register(this);
        PrefsUtil.putBoolean("show_watching_live", false);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when room_type is missing, so the fragment defaults to the
            // watcher. For the broadcaster, liveUserId comes from the logged-in user instead of
            // the arguments.
            roomType = getArguments().getInt("room_type");
            liveId = getArguments().getString("live_id");
            if (roomType == 0) {
                liveUserId = getArguments().getString("live_user_id");
                anchorHead = getArguments().getString("anchor_head");
            } else {
                liveUserId = "" + VocApp.getInstance().getLoggedUser().userID;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room, container,
                false);
        // Views must be bound before initRoom, which touches them right away.
        unbinder = ButterKnife.bind(this, view);
        initRoom();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adapters are created first because socket events handled in uiHandler call msgAdapter and
     * viewerAdapter. connectLive runs last, once everything those events touch exists.
     */
    private void initRoom() {
        initAdapters();
        bindListeners();
        connectLive();
    }

    private void bindListeners() {
        rvMsgs.setOnTouchListener(this);
        rvViewers.setOnTouchListener(this);
        rlRoot.setOnScrollListener(new SlideViewGroup.ScrollListener() {
            @Override
            public void onScroll(int xPos) {
                // The slide offset becomes the left margin of the extra-views layer, so that layer
                // moves with the root; for example, xPos 300 shifts it 300 pixels right.
                // setLayoutParams is called again because changing the shared object alone would
                // not lay the view out again.
                extraLayoutParams.leftMargin = xPos;
                rlExtraViews.setLayoutParams(extraLayoutParams);
            }
        });
        rlExtraViews.setOnTouchListener(this);
        //软键盘监听
        rl_msg_container.setOnKeyboardListener(new InputMethodRelativeLayout.KeyboardListener() {
            @Override
            public void onKeyboardShow() {
                // The top bar hides while the keyboard is up. When the keyboard goes away, the top
                // bar returns and hideInputBar restores the action buttons.
                rlTop.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHide() {
                rlTop.setVisibility(View.VISIBLE);
                hideInputBar();
            }
        });
        etInputMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action sends, but true is returned for every action, so the
                // editor applies none of its own default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendChatMsg();
                }
                return true;
            }
        });
        // Both combo lanes report to continueGiftListener and both big-gift views report to
        // giftAnimListener, which ties the end of each animation to the next gift.
        giftUpView.setOnGiftAnimListener(false, continueGiftListener);
        giftDownView.setOnGiftAnimListener(true, continueGiftListener);
        view_plane.setOnGiftAnimListener(giftAnimListener);
        view_porsche.setOnGiftAnimListener(giftAnimListener);
    }

    @Override
    protected void initViews() {
        // Only the watcher loads the anchor's home page here. With firstInfoLoad still true, that
        // result fills the header instead of opening a card.
        if (roomType == 0 && !TextUtils.isEmpty(liveUserId)) {
            fetchUserHomePage(liveUserId);
        }
    }

    @Override
    @OnClick({R.id.btn_close, R.id.iv_head, R.id.btn_chat,
            R.id.btn_follow, R.id.tv_money_gain, R.id.btn_music,
            R.id.btn_setting, R.id.btn_share, R.id.btn_send_msg,
            R.id.btn_gift})
    public void onClick(View v) {
        // Every clickable view lands here and is told apart by id. Music and settings act only for
        // the broadcaster, and the gift button only for a watcher, matching the visibility set in
        // initAnchorInfo.
        switch (v.getId()) {
            case R.id.btn_close:
                callback.onCloseClick();
                break;
            case R.id.iv_head:
                showUserInfo(liveUserId);
                break;
            case R.id.btn_chat:
                showInputBar();
                break;
            case R.id.btn_follow:
                followAnchor();
                break;
            case R.id.tv_money_gain:
                Bundle bundle = new Bundle();
                // The anchor's id is stored in the static StorageBean.userId before
                // MyBillsActivity starts; only the bills_flag value travels in the bundle.
                StorageBean.userId = liveUserId;
                bundle.putString("bills_flag", "fans");
                ActivityNavigator.startActivity(this, MyBillsActivity.class, bundle);
                break;
            case R.id.btn_music:
                if (roomType == 1) {
                    callback.onMusicClick();
                }
                break;
            case R.id.btn_setting:
                if (roomType == 1) {
                    callback.onSettingClick(btnSetting);
                }
                break;
            case R.id.btn_share:
                callback.onShareClick();
                break;
            case R.id.btn_send_msg:
                sendChatMsg();
                break;
            case R.id.btn_gift:
                if (roomType == 0) {
                    callback.onGiftClick();
                    // Controls stay hidden while the gift list is open; onGiftListClosed shows
                    // them again.
                    setControlsVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        // The gift views are released before super.onDetach, while the fields still point to them.
        releaseGiftViews();
        super.onDetach();
    }

    /**
     * 清除礼物相关
     */
    private void releaseGiftViews() {
        view_porsche.release();
        view_plane.release();
        giftUpView.release();
        giftDownView.release();
    }

    private void initAdapters() {
        initAnchorInfo();
        // A watcher shows the anchor_head argument, if there is one, until fetchUserHomePage may
        // load the anchor's image. The broadcaster sees their own imgUrl.
        if (roomType == 0) {
            if (!TextUtils.isEmpty(anchorHead))
                ImageLoader.loadHeadImage(activity, anchorHead, ivHead);
        } else {
            ImageLoader.loadHeadImage(activity, "" + VocApp.getInstance().getLoggedUser().imgUrl, ivHead);
        }
        LinearLayoutManager msg_manager = new LinearLayoutManager(activity);
        msg_manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMsgs.setLayoutManager(msg_manager);
        msgAdapter = new LiveMessageAdapter(activity, msgList);
        msgAdapter.setUserClickListener(new LiveMessageAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(String userId) {
                showUserInfo(userId);
            }
        });
        rvMsgs.setAdapter(msgAdapter);

        LinearLayoutManager viewer_manager = new LinearLayoutManager(activity);
        // Horizontal, so the viewer avatars form a single row.
        viewer_manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvViewers.setLayoutManager(viewer_manager);
        viewerAdapter = new ViewerAdapter(activity, viewerList);
        viewerAdapter.setClickListener(new ViewerAdapter.OnViewerClickListener() {
            @Override
            public void onViewerClick(RoommateBean viewer) {
                showUserInfo("" + viewer.userID);
            }
        });
        rvViewers.setAdapter(viewerAdapter);
    }

    private void initAnchorInfo() {
        // A watcher's header is filled later from fetchUserHomePage, so only the gift button is
        // set here. The broadcaster has no follow button, gets music and settings, and sees their
        // own ids. tvMasterId is hidden when zoneCode is empty.
        if (roomType == 0) {
            btnGift.setVisibility(View.VISIBLE);
        } else {
            btnFollow.setVisibility(View.GONE);
            btnMusic.setVisibility(View.VISIBLE);
            btnSetting.setVisibility(View.VISIBLE);
            tvAnchorId.setText(String.format(getString(R.string.baituo_id), VocApp.getInstance().getLoggedUser().userNumber));
            if (!TextUtils.isEmpty(VocApp.getInstance().getLoggedUser().zoneCode)) {
                tvMasterId.setText(String.format(getString(R.string.anchor_id), VocApp.getInstance().getLoggedUser().zoneCode));
                tvMasterId.setVisibility(View.VISIBLE);
            } else {
                tvMasterId.setVisibility(View.GONE);
            }
        }
    }

    public void connectLive() {
        // With an empty liveId no connection is made. An error is posted to uiHandler as what 101,
        // so onConnectError reaches the host through handleMessage. Success calls onConnected
        // directly, without going through the handler.
        if (!TextUtils.isEmpty(liveId)) {
            Logger.debug(tag, "mLiveID:" + liveId);
            SocketManager.getInstance().init(activity, liveId,
                    roomType == 1, uiHandler, new ResultCallback() {
                        @Override
                        public void onError(String errorMsg) {
                            Message msg = Message.obtain();
                            msg.what = 101;
                            msg.obj = errorMsg;
                            uiHandler.sendMessage(msg);
                        }

                        @Override
                        public void onSuccess() {
                            callback.onConnected();
                        }
                    });
        }
    }

    public void hideInputBar() {
        rlInputMsg.setVisibility(View.GONE);
        rlOperContaniner.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
    }

    public void hideSoftInput() {
        if (etInputMsg != null)
            KeyboardUtils.hideKeyboard(activity, etInputMsg);
    }

    private void showMobileDataDialog() {
        // The dialog is built once and reused. Its dismiss listener sets dialogDismissed on any
        // dismissal, so after the first close the prompt never appears again for this fragment.
        if (!dialogDismissed) {
            if (mobileDataDialog == null) {
                // The watcher and broadcaster versions differ only in button labels and message
                // text. The first button only closes the dialog; the second also asks the host to
                // stop through onStopByMobileData.
                mobileDataDialog = DialogFactory.createConfirmDialog(activity, "",
                        roomType == 0 ? "继续观看" : "继续直播"
                        , roomType == 0 ? "停止观看" : "停止直播",
                        roomType == 0 ? R.string.mobile_data_watch : R.string.mobile_data
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mobileDataDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mobileDataDialog.dismiss();
                                callback.onStopByMobileData();
                            }
                        });
                mobileDataDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogDismissed = true;
                    }
                });
            }
            mobileDataDialog.show();
        }
    }

    public void checkMobileData() {
        // Only a getNetworkType result of 2 brings up the dialog; any other result returns without
        // doing anything.
        if (2 == NetworkUtil.getNetworkType(activity)) {
            showMobileDataDialog();
        }
    }

    private void showUserInfo(String userId) {
        // An empty id starts no request.
        if (!TextUtils.isEmpty(userId)) {
            fetchUserHomePage(userId);
        }
    }

    private void fetchUserHomePage(final String userId) {
        BusinessApi.getInstance().getUserHomePageEx(userId, new JsonCallback<UserHomePageResp>(UserHomePageResp.class) {
            @Override
            public void onSuccess(UserHomePageResp resp) {
                // The reply can arrive after the fragment has been removed; isAdded stops it from
                // touching views or resources in that case.
                if (!isAdded()) {
                    return;
                }
                // Only the first entry of paramo is used; a null reply or an empty list changes
                // nothing.
                if (resp == null || ListUtils.isEmpty(resp.paramo)) {
                    return;
                }
                userHomepage = resp.paramo.get(0);
                // The watcher's first result for the anchor fills the header and shows follow only
                // when isFollow is not 1. Every other result opens the user card, flagged as the
                // anchor when the id is liveUserId. Example: a watcher taps a chat name for
                // another user, so the card opens for that user with false.
                if (roomType == 0 && userId.equals(liveUserId) && firstInfoLoad) {
                    firstInfoLoad = false;
                    btnFollow.setVisibility(userHomepage.isFollow == 1 ? View.GONE : View.VISIBLE);
                    tvAnchorName.setText(userHomepage.userName);
                    if (!TextUtils.isEmpty(userHomepage.userNumber)) {
                        tvAnchorId.setText(String.format(getString(R.string.baituo_id), userHomepage.userNumber));
                    }
                    if (!TextUtils.isEmpty(userHomepage.zoneCode)) {
                        tvMasterId.setVisibility(View.VISIBLE);
                        tvMasterId.setText(String.format(getString(R.string.anchor_id), userHomepage.zoneCode));
                    } else {
                        tvMasterId.setVisibility(View.GONE);
                    }
                    // The anchor's own image replaces the anchor_head image only when imgUrl is
                    // present.
                    if (RoomFragment.this.activity != null && !TextUtils.isEmpty(userHomepage.imgUrl)) {
                        ImageLoader.loadHeadImage(RoomFragment.this.activity, userHomepage.imgUrl, ivHead);
                    }
                } else {
                    showUserInfoDialog(userId.equals(liveUserId));
                }
            }

            @Override
            public void onError(Call call, IOException e, String errorMsg) {
                Logger.error(tag, "onFailed error" + errorMsg);
            }
        });
    }

    private void dismissUserInfo() {
        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.dismiss();
        }
    }

    private void showUserInfoDialog(boolean isAnchor) {
        if (userInfoDialog == null) {
            // The card and its listener are created once and kept for the life of the fragment;
            // later calls only refresh its contents.
            userInfoDialog = new UserInfoDialog(activity, new UserInfoDialog.UserActionListener() {
                @Override
                public void onFollow(String userId, AddFollowResp resp) {
                    if (roomType == 0) {
                        // Only a watcher acts on follow results. Code "01" counts as success: if
                        // the followed user is the anchor, the follow button hides and a 1006
                        // message is sent. Any other code shows resultMsg when it has one.
                        if (resp.resultCode.equals("01")) {
                            if (userId.equals(liveUserId)) {
                                btnFollow.setVisibility(View.GONE);
                                SocketManager.getInstance().sendMsg(1006, new MsgBean(1, ""));
                            }
                        } else {
                            if (!TextUtils.isEmpty(resp.resultMsg))
                                ToastUtil.showToast(activity, resp.resultMsg);
                        }
                    }
                }

                @Override
                public void onUnfollow(String userId, AddFollowResp resp) {
                    if (roomType == 0) {
                        if (resp.resultCode.equals("01")) {
                            if (userId.equals(liveUserId)) {
                                btnFollow.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!TextUtils.isEmpty(resp.resultMsg))
                                ToastUtil.showToast(activity, resp.resultMsg);
                        }
                    }
                }

                @Override
                public void onAt(String userId) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = userId;
                    // The mention is posted as what 1 with a 100 ms delay instead of being applied
                    // inside the dialog callback.
                    uiHandler.sendMessageDelayed(msg, 100);
                }

                @Override
                public void onChat(String userId) {
                }
            });
        }
        // An open card is left as it is; setUserInfo runs only when the card is not showing.
        if (!userInfoDialog.isShowing()) {
            userInfoDialog.setUserInfo(roomType, userHomepage);
        }
    }

    public void hideUserInfo() {
        dismissUserInfo();
    }

    /**
     * 播放超时：关闭用户卡片和软键盘
     */
    public void onPlayTimeout() {
        hideUserInfo();
        hideSoftInput();
    }

    /**
     * 锁屏：关闭软键盘和用户卡片
     */
    public void onScreenOff() {
        hideSoftInput();
        hideUserInfo();
    }

    /**
     * 回到直播间：移动网络时提示
     */
    public void resumeRoom() {
        checkMobileData();
    }

    /**
     * Splits a batch into single events and posts each one to uiHandler with its cmd as what,
     * skipping those sent by the logged-in user. Each one is handled later by handleMessage, not
     * inline. Example: a batch of [own 1004, other 1005, other 1007] posts only the 1005 and the
     * 1007, in that order.
     */
    private void handleMultiMsgs(SocRoomMultiMsgResp result) {
        if (result != null && result.data != null
                && !ListUtils.isEmpty(result.data.allsms)) {
            multiMsgQueue.addAll(result.data.allsms);
            while (multiMsgQueue.size() > 0) {
                if (multiMsgQueue.get(0).user_id.equals("" + VocApp.getInstance().getLoggedUser().userID)) {
                    Logger.debug(tag, "continue----");
                    multiMsgQueue.remove(0);
                    continue;
                } else {
                    pendingMsg = multiMsgQueue.get(0);
                }
                Message msg = Message.obtain();
                msg.what = pendingMsg.cmd;
                msg.obj = pendingMsg;
                uiHandler.sendMessage(msg);
                multiMsgQueue.remove(0);
            }
        }
    }

    /**
     * Appends the server's list of people in the room to the strip and records each of their ids
     * in viewerIds, so addViewerToList does not add them again on a later entry.
     */
    private void handleViewers(Message msg) {
        viewerResp = (SocRoomViewerResp) msg.obj;
        if (viewerResp != null && viewerResp.data != null
                && !ListUtils.isEmpty(viewerResp.data.roommate)) {
            viewerList.addAll(viewerResp.data.roommate);
            viewerAdapter.setViewers(viewerList);
            for (int i = 0; i < viewerResp.data.roommate.size(); i++) {
                if (viewerIds != null) {
                    viewerIds.add("" + viewerResp.data.roommate.get(i).userID);
                }
            }
        }
    }

    /**
     * The animation starts first. Earnings are then taken from total_amount and the gift goes into
     * chat. When a watcher's own gift comes back, the host is also told through onGiftSent.
     */
    private void onGiftMsg(SocMsg msg) {
        showGift(msg);
        totalAmount = msg.data.total_amount;
        tvMoneyGain.setText(String.format(getResources().getString(
                R.string.live_money_gain), totalAmount));
        addMessage(msg);
        if (!TextUtils.isEmpty(msg.user_id) && msg.user_id.equals("" + VocApp.getInstance().getLoggedUser().userID)) {
            if (roomType == 0) {
                callback.onGiftSent();
            }
        }
    }

    private void addMessage(SocMsg msg) {
        msgAdapter.addMessage(msg);
        // Scrolls toward the newest row after each add; with an empty list there is nothing to
        // scroll to.
        if (msgList.size() > 0)
            rvMsgs.smoothScrollToPosition(msgList.size());
    }

    /**
     * 用户离开房间
     */
    private void onUserLeft(SocMsg msg) {
        // user_type 101 and 102 leave as viewers. When a 100 leaves and the user is a watcher, the
        // live ends. Any other user_type is ignored.
        if (msg.user_type.equals("101") || msg.user_type.equals("102")) {
            updateOnlineCount(msg);
            // A viewer is removed from the strip only when the room has at most 21 users or the
            // strip holds more than 21, and never when it is the logged-in user. Example: with
            // room_online_users 30 and 10 in the strip, the viewer stays; with 15 online, the
            // viewer is removed.
            if (!TextUtils.isEmpty(msg.user_id) && (msg.data.room_online_users <= 21 || viewerList.size() > 21)) {
                if (!msg.user_id.equals("" + VocApp.getInstance().getLoggedUser().userID)) {
                    viewerIds.remove(msg.user_id);
                    viewerAdapter.removeViewerById(msg.user_id);
                }
            }
        } else if (roomType == 0 && msg.user_type.equals("100")) {
            btnClose.setVisibility(View.GONE);
            // Drops every queued event and pending mention, so nothing more is handled for the
            // ended room before the host reacts.
            uiHandler.removeCallbacksAndMessages(null);
            KeyboardUtils.hideKeyboard(activity, etInputMsg);
            callback.onLiveEnd();
        }
    }

    private void onUserEntered(SocMsg msg) {
        // getResources below fails once the fragment is detached, so a late event is dropped here.
        if (!isAdded()) {
            return;
        }
        latestMsg = msg;
        updateOnlineCount(msg);
        totalAmount = msg.data.total_amount;
        tvMoneyGain.setText(String.format(getResources().getString(
                R.string.live_money_gain), totalAmount));
        if (msg.user_type.equals("101") || msg.user_type.equals("102")) {
            if (String.valueOf(VocApp.getInstance().getLoggedUser().userID).equals(msg.user_id)) {
                // The logged-in user's first entry checks whether the live is on. is_live_online
                // other than 1 ends it, while 1 marks it started and adds the user to the strip.
                // Any later entry of theirs rebuilds the strip with only themselves.
                if (!liveStarted) {
                    if (msg.data.is_live_online != 1) {
                        callback.onLiveEnd();
                    } else {
                        liveStarted = true;
                        addViewerToList();
                    }
                } else {
                    // New collections replace the old ones instead of clearing them, so the
                    // adapter has to be given the new list through setViewers.
                    viewerList = new ArrayList<>();
                    viewerIds = new LinkedHashSet<String>();
                    currentViewer = new RoommateBean(msg.imgUrl, msg.user_id, msg.user_type);
                    viewerList.add(currentViewer);
                    viewerIds.add(currentViewer.userID);
                    Logger.verbose(tag, "mViewers:" + viewerList.size());
                    viewerAdapter.setViewers(viewerList);
                }
            } else {
                addViewerToList();
            }
        } else if (msg.user_type.equals("100")) {
        }
    }

    private void addViewerToList() {
        // Puts latestMsg's sender at the front of the strip unless the id is empty or already
        // listed. Entries of other users also go to chat, and the strip scrolls back to the front.
        if (!TextUtils.isEmpty(latestMsg.user_id) && !viewerIds.contains(latestMsg.user_id)) {
            Logger.info(tag, "nickName:" + latestMsg.nickName);
            viewerIds.add(latestMsg.user_id);
            currentViewer = new RoommateBean(latestMsg.imgUrl, latestMsg.user_id, latestMsg.user_type);
            viewerList.add(0, currentViewer);
            // Trims the strip at 25: after the newcomer is placed at index 0, the entry at index
            // 24 is dropped unless it is the logged-in user. Example: 24 entries plus one newcomer
            // make 25, and the oldest goes.
            if (viewerList.size() >= 25 && !viewerList.get(24).userID.equals(VocApp.getInstance().getLoggedUser().userID)) {
                viewerList.remove(24);
            }
            viewerAdapter.setViewers(viewerList);
            if (!latestMsg.user_id.equals("" + VocApp.getInstance().getLoggedUser().userID)) {
                addMessage(latestMsg);
            }
            if (viewerList.size() > 0) {
                rvViewers.smoothScrollToPosition(0);
            }
        }
    }

    private void updateOnlineCount(SocMsg msg) {
        if (msg.data != null) {
            onlineCount = msg.data.room_online_users;
            // Negative counts show as zero, so -3 is displayed as "0人".
            tvOnlineNum.setText((onlineCount >= 0 ? onlineCount : 0) + "人");
        }
    }

    /**
     * 显示输入框
     */
    private void showInputBar() {
        // INVISIBLE keeps the action row's space in the layout, while the close button is set GONE
        // and frees its space.
        rlOperContaniner.setVisibility(View.INVISIBLE);
        btnClose.setVisibility(View.GONE);
        rlInputMsg.setVisibility(View.VISIBLE);
        // Focusability is set before requestFocus, which would otherwise not take focus; the
        // keyboard is shown after that.
        etInputMsg.setFocusable(true);//输入焦点
        etInputMsg.setFocusableInTouchMode(true);
        etInputMsg.requestFocus();
        KeyboardUtils.showKeyboard(activity, etInputMsg);
    }

    /**
     * 发送消息
     */
    private void sendChatMsg() {
        // The text is trimmed and filtered before the empty check. Whitespace-only input, or input
        // the filter leaves empty, sends nothing and stays in the box.
        sendText = AppUtil.filterSensitiveWords(etInputMsg.getText().toString().trim());
        if (!TextUtils.isEmpty(sendText)) {
            SocketManager.getInstance().sendMsg(1004,
                    new MsgBean(sendText));
            etInputMsg.getText().clear();
        }
    }

    /**
     * 设置操作控件是否可见
     */
    public void setControlsVisibility(int visibility) {
        // Each view is checked for null, so the host may call this while the fields are not bound.
        if (rlOperContaniner != null)
            rlOperContaniner.setVisibility(visibility);
        if (rvMsgs != null)
            rvMsgs.setVisibility(visibility);
        if (btnClose != null)
            btnClose.setVisibility(visibility);
    }

    private void followAnchor() {
        if (!TextUtils.isEmpty(liveUserId)) {
            // An empty liveUserId sends no request.
            BusinessApi.getInstance().toggleFollow(true, liveUserId, new JsonCallback<AddFollowResp>(AddFollowResp.class) {
                @Override
                public void onSuccess(AddFollowResp resp) {
                    if (resp == null) {
                        return;
                    }
                    // Success needs code "01" and a resultMsg containing 成功; then the button hides
                    // and a 1006 message is sent. Code "03" hides the button only when it brings a
                    // message to show. Other codes change nothing.
                    if (resp.resultCode.equals("01") && resp.resultMsg.contains("成功")) {
                        ToastUtil.showToast(RoomFragment.this.activity, "关注成功");
                        btnFollow.setVisibility(View.GONE);
                        SocketManager.getInstance().sendMsg(1006, new MsgBean(1, ""));
                    } else if (resp.resultCode.equals("03")) {
                        if (!TextUtils.isEmpty(resp.resultMsg)) {
                            ToastUtil.showToast(RoomFragment.this.activity, resp.resultMsg);
                            btnFollow.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(Call call, IOException e, String errorMsg) {
                    Toast.makeText(RoomFragment.this.activity, "添加关注失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void showControls() {
        rlOperContaniner.setVisibility(View.VISIBLE);
        rvMsgs.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
    }

    /**
     * 礼物列表关闭后恢复操作控件
     */
    public void onGiftListClosed() {
        showControls();
    }

    /**
     * 接到礼物消息，先触发礼物动画
     */
    public void showGift(SocMsg giftMsg) {
        //飞机或跑车
        if (giftMsg.data.id == 69 || giftMsg.data.id == 71) {
            // Ids 69 and 71 are big gifts: 69 plays on view_plane and 71 on view_porsche. Each one
            // is queued and started right away only when no big gift is playing; otherwise
            // giftAnimListener starts it later.
            giftQueue.add(giftMsg);
            if (!giftAnimating) {
                playBigGift(giftMsg);
            }
        } else {
            showContinueGift(giftMsg);
        }
    }

    /**
     * 普通礼物
     */
    private void showContinueGift(SocMsg giftMsg) {
        // Picks a combo lane. If both lanes are idle, the down lane is used. If one lane is busy,
        // a gift with that lane's sender and id continues there, unless the lane is sliding out,
        // in which case it goes to the other lane; any other gift takes the idle lane. If both are
        // busy, the matching lane continues, checking down first, with the same sliding-out
        // switch. A gift matching neither lane is cached. Example: down shows user A's gift 5 and
        // user B sends gift 5, so the up lane starts for B.
        if (!giftUpView.isAnimating() && !giftDownView.isAnimating()) {
//            上下都空闲时，用下面显示
            giftDownView.startAnim(giftMsg);
            downGiftUserId = giftMsg.user_id;
            downGiftId = giftMsg.data.id;

        } else if (!giftUpView.isAnimating() && giftDownView.isAnimating()) {
//            下面礼物连击
            if (downGiftUserId.equals(giftMsg.user_id) && downGiftId == giftMsg.data.id) {
//                下面用户连续送相同礼物
                if (giftDownView.isDismissing()) {
//                   正在滑出时
                    startUpGift(giftMsg);
                } else {
                    startDownGift(giftMsg);
                }
            } else {
//                下面用户第一次送礼物
                startUpGift(giftMsg);
            }

        } else if (giftUpView.isAnimating() && !giftDownView.isAnimating()) {
//            上面礼物连击
            if (upGiftUserId.equals(giftMsg.user_id) && upGiftId == giftMsg.data.id) {
//                上面用户连续送相同礼物
                if (giftUpView.isDismissing()) {
//                   正在滑出时
                    startDownGift(giftMsg);
                } else {
                    startUpGift(giftMsg);
                }
            } else {
//                上面用户第一次送礼物
                startDownGift(giftMsg);
            }

        } else if (giftUpView.isAnimating() && giftDownView.isAnimating()) {
//            上下礼物都在连击
            if (downGiftUserId.equals(giftMsg.user_id) && downGiftId == giftMsg.data.id) {
                if (giftDownView.isDismissing()) {
//                   正在滑出时
                    Logger.info("Socket", "giftDownView.isDismissing()  下面正在消失");
                    startUpGift(giftMsg);
                } else {
                    startDownGift(giftMsg);
                }

            } else if (upGiftUserId.equals(giftMsg.user_id) && upGiftId == giftMsg.data.id) {
                if (giftUpView.isDismissing()) {
//                   正在滑出时
                    Logger.info("Socket", "giftUpView.isDismissing()  上面正在消失");
                    startDownGift(giftMsg);
                } else {
                    startUpGift(giftMsg);
                }

            } else {
                // 都不是当前连击，先缓存
                cacheGift(giftMsg);
            }

        }
    }

    /**
     * The key is user_id followed by the gift id. A known key adds one to its count; a new key
     * starts at one and is appended to giftKeys. Example: A sends gift 5 twice while both lanes
     * are busy with others, giving key A5 with count 2.
     */
    private void cacheGift(SocMsg giftMsg) {
        giftKey = giftMsg.user_id + giftMsg.data.id;
        if (pendingGifts.containsKey(giftKey)) {
            currentGiftBean = pendingGifts.get(giftKey);
            currentGiftBean.unShownCount = currentGiftBean.unShownCount + 1;
//          若连击在缓存中，则不需要放入key
        } else {
            currentGiftBean = new TBSContinueGiftsBean(1, giftMsg);
            giftKeys.add(giftKey);
        }
        pendingGifts.put(giftKey, currentGiftBean);

    }

    private void showPendingGifts() {
        // The cache position of the combo replayed, whose key goes once it is all shown.
        int keyIndex = 0;
        // giftKeys.get(0) is read without a check, so the cache must not be empty, which
        // continueGiftListener ensures. If the first combo is already replaying and another is
        // cached, the second one is taken instead.
        TBSContinueGiftsBean continueGiftBean = pendingGifts.get(giftKeys.get(0));
        if (continueGiftBean.isShowing && pendingGifts.size() > 1) {
            keyIndex = 1;
            continueGiftBean = pendingGifts.get(giftKeys.get(1));
        }
        // Replays one send per pass through showContinueGift while counting down. When the count
        // reaches 0, the key is removed from both the map and giftKeys at the same index, which
        // keeps the two in step.
        while (continueGiftBean.unShownCount > 0) {
            continueGiftBean.isShowing = true;//设置正在播放动画状态为true
            continueGiftBean.unShownCount--;//每次播放时 未显示礼物数减一
            showContinueGift(continueGiftBean.gift);
            if (continueGiftBean.unShownCount == 0) {
                pendingGifts.remove(giftKeys.get(keyIndex));
                giftKeys.remove(keyIndex);
            }
        }
    }

    private void playBigGift(SocMsg giftMsg) {
        // Set before the start, so a big gift that arrives meanwhile only waits in giftQueue.
        giftAnimating = true;
        switch ((int) giftMsg.data.id) {
            case 69:
                view_plane.startAnim(giftMsg);
                break;
            case 71:
                view_porsche.startAnim(giftMsg);
                break;
        }
    }

    private void startDownGift(SocMsg giftMsg) {
        // The lane's sender and gift are recorded before the start, so the next gift is compared
        // against this one.
        downGiftUserId = giftMsg.user_id;
        downGiftId = giftMsg.data.id;
        giftDownView.startAnim(giftMsg);
    }

    private void startUpGift(SocMsg giftMsg) {
        // As with the down lane, these are recorded first for the next comparison.
        upGiftUserId = giftMsg.user_id;
        upGiftId = giftMsg.data.id;
        giftUpView.startAnim(giftMsg);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tells the host whether the top bar was visible and which view was touched. rlTop is set
        // GONE only by onKeyboardShow, so a touch while it is GONE also hides the keyboard.
        // Returning false leaves the event to the view, so lists still scroll.
        callback.onRoomTouch(rlTop.getVisibility() == View.VISIBLE, v.getId());
        if (rlTop.getVisibility() == View.GONE)
            KeyboardUtils.hideKeyboard(activity, etInputMsg);
        return false;
    }

    @Subscribe
    public void onEventMainThread(FocusEvent event) {
        // Keeps the follow button in step with follows and unfollows of the anchor made elsewhere.
        // The broadcaster, who has no follow button, ignores the event.
        if (roomType == 0 && event != null && !TextUtils.isEmpty(event.user_id) && event.user_id.equals(liveUserId)) {
            btnFollow.setVisibility(event.isFocused ? View.GONE : View.VISIBLE);
        }
    }
}
