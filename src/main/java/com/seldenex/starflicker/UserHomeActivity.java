/*
 * Shows another user's profile page: their details, a two-column grid of their recorded videos
 * with paging, and buttons to follow, blacklist, report or watch their live show. initViews
 * inflates and binds the layout and initListeners wires the clicks, so they must run in that
 * order. initData reads the user id from the intent and requests the profile. A successful profile
 * reply fills the header through showUserInfo, enables the fans and attention entries, and only
 * then starts loadVideos; each load-more request appends a further page. Follow and blacklist
 * state live in two booleans that the update methods flip while redrawing, and each network
 * callback checks active, which onDestroy clears, before touching any view.
 */
package com.seldenex.starflicker;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldenex.starflicker.adapter.UserHomeRecordGridAdapter;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.FullUserBean;
import com.seldenex.starflicker.bean.MyVideosResp;
import com.seldenex.starflicker.bean.StateBean;
import com.seldenex.starflicker.bean.UserHomeBean;
import com.seldenex.starflicker.bean.event.FocusEvent;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.dialog.ReportDialog;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.DialogFactory;
import com.seldenex.starflicker.util.ImageLoader;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.views.LoadingView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserHomeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_left_btn)
    ImageView imgLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right_btn)
    ImageView imgRightBtn;
    @BindView(R.id.user_home_iv_head)
    ImageView userHomeIvHead;
    @BindView(R.id.user_home_tv_nickname)
    EmojiconTextView userHomeTvNickname;
    @BindView(R.id.user_home_iv_sex)
    ImageView userHomeIvSex;
    @BindView(R.id.user_home_iv_v)
    ImageView userHomeIvV;
    @BindView(R.id.user_home_tv_id)
    TextView userHomeTvId;
    @BindView(R.id.user_home_tv_signature)
    TextView userHomeTvSignature;
    @BindView(R.id.user_home_tv_attention_number)
    TextView userHomeTvAttentionNumber;
    @BindView(R.id.user_home_ll_attention)
    LinearLayout userHomeLlAttention;
    @BindView(R.id.user_home_tv_fans_number)
    TextView userHomeTvFansNumber;
    @BindView(R.id.user_home_ll_fans)
    LinearLayout userHomeLlFans;
    @BindView(R.id.user_home_rcl)
    XRecyclerView userHomeRcl;
    @BindView(R.id.user_home_iv_add_like)
    ImageView userHomeIvAddLike;
    @BindView(R.id.user_home_tv_add_like)
    TextView userHomeTvAddLike;
    @BindView(R.id.user_home_ll_add_like)
    LinearLayout userHomeLlAddLike;
    @BindView(R.id.user_home_iv_blacklist)
    ImageView userHomeIvBlacklist;
    @BindView(R.id.user_home_tv_blacklist)
    TextView userHomeTvBlacklist;
    @BindView(R.id.user_home_ll_blacklist)
    LinearLayout userHomeLlBlacklist;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.user_home_tv_anchor_id)
    TextView userHomeTvAnchorId;
    @BindView(R.id.user_home_iv_report)
    ImageView userHomeIvReport;
    @BindView(R.id.user_home_tv_report)
    TextView userHomeTvReport;
    @BindView(R.id.user_home_ll_report)
    LinearLayout userHomeLlReport;
    /**
     * loadVideos creates it anew; loadMoreVideos shares it, appending to videoList and notifying
     * this adapter.
     */
    private UserHomeRecordGridAdapter recordAdapter;
    /**
     * This is null until the profile reply arrives. The fans, attention and live entries read it,
     * which is why they stay disabled or hidden until it is set.
     */
    FullUserBean user;
    /**
     * Each dialog is built on its first use and reused on later clicks.
     */
    Dialog reportDialog, blacklistDialog;
    /**
     * This is the id of the profile shown, taken from the "user_bean" extra. It is compared with
     * VocApp.userId to stop the user from following, blacklisting or reporting themselves.
     */
    private String userId;


    /**
     * This is the 1-based page of the video list. onLoadMore raises it before each request, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * updateFollowState inverts it and updateBlacklistState may clear it, so after each redraw it
     * matches the label shown. toggleFollow reads it to choose between the add and delete request.
     */
    private boolean followed = false;//我是否关注他
    /**
     * updateBlacklistState inverts it. When it is true, toggleBlacklist sends the undo request at
     * once; when false, it asks for confirmation first.
     */
    private boolean blacklisted = false; //我是否拉黑他
    /**
     * Every network callback checks this flag, so a reply that arrives after onDestroy does not
     * touch the views.
     */
    private boolean active = true;
    /**
     * initData reads it once from the show_watching_live preference, defaulting to true, and
     * showUserInfo uses it to decide whether the live button appears.
     */
    private boolean showWatchingLive;//是否显示正在观看，默认显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @Override
    protected void initViews() {
        // The layout must be set before ButterKnife.bind, which looks every field up in it and
        // fails on any missing id.
        setContentView(R.layout.activity_user_home);
        ButterKnife.bind(this);
        tvTitle.setText("TA的主页");
        // The live button gets its icon here but stays hidden until showUserInfo finds the user
        // live.
        imgRightBtn.setImageResource(R.drawable.watching_live_n);
        imgRightBtn.setVisibility(View.GONE);


        userHomeRcl.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        userHomeRcl.setRefreshProgressStyle(ProgressStyle.SquareSpin);
        userHomeRcl.setLoadingMoreProgressStyle(ProgressStyle.SquareSpin);
        // Only load-more paging is used, and the onRefresh callback below is left empty.
        userHomeRcl.setPullRefreshEnabled(false);

        // These stay disabled until the profile arrives, because their click handlers read
        // user.userID while user is still null.
        userHomeLlFans.setEnabled(false);
        userHomeLlAttention.setEnabled(false);

    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);
        imgRightBtn.setOnClickListener(this);
        userHomeLlReport.setOnClickListener(this);
        userHomeLlAttention.setOnClickListener(this);
        userHomeLlFans.setOnClickListener(this);
        userHomeLlAddLike.setOnClickListener(this);
        userHomeLlBlacklist.setOnClickListener(this);
        userHomeRcl.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // For example, after the first page the first scroll to the bottom raises page to
                // 2 and requests page 2. If that fails, the error handler sets it back to 1, so
                // the next scroll asks for page 2 again.
                page++;
                loadMoreVideos();
            }
        });
    }

    @Override
    protected void initData() {
        userId = getIntent().getExtras().getString("user_bean");
        showWatchingLive = PrefsUtil.getBoolean("show_watching_live", true);

        Map<String, String> params = ApiParams.getInstance().userMainExParams(userId, VocApp.userId);
        BusinessApi.getInstance().postMap(params, new JsonCallback<UserHomeBean>(UserHomeBean.class) {

            @Override
            public void onSuccess(UserHomeBean response) {
                if (active) {
                    // Only the first entry of paramo is used. A missing or empty list shows the
                    // placeholder, and no video request is made.
                    if (response != null && response.paramo != null && !response.paramo.isEmpty()) {
                        user = response.paramo.get(0);
                        showUserInfo(user);
                        userHomeLlFans.setEnabled(true);
                        userHomeLlAttention.setEnabled(true);
                        // Videos load only after user is set, because the adapter is built with
                        // user.imgUrl.
                        loadVideos();
                    } else {
                        mLoadingView.showPlaceholder(R.drawable.unrecorded);
                    }
                }
            }

            @Override
            public void onError(Call call, IOException e, String message) {
                if (active) {
                    ToastUtil.showToast(UserHomeActivity.this, "网络不给力");
                    mLoadingView.showPlaceholder(R.drawable.unrecorded);
                }
            }
        }, "http://api.service.example:9181/bac_live_pt.action");
    }

    /**
     * Builds a fresh list and adapter and requests the current page, which is 1 on the call from
     * initData. Later pages go through loadMoreVideos, which reuses this list and adapter.
     */
    private void loadVideos() {
        videoList = new ArrayList<>();
        recordAdapter = new UserHomeRecordGridAdapter(videoList, this, user.imgUrl);
        userHomeRcl.setAdapter(recordAdapter);

        Map<String, String> params = ApiParams.getInstance().vodByDeviceParams(userId, 10, page);
        BusinessApi.getInstance().postMap(params, new JsonCallback<MyVideosResp>(MyVideosResp.class) {
            @Override
            public void onSuccess(MyVideosResp response) {
                if (active) {
                    // A non-null vod_node hides the loading view and adds the entries. Otherwise
                    // the placeholder image takes its place.
                    if (response != null && response.result.data.vod_node != null) {
                        mLoadingView.hide();
                        videoList.addAll(response.result.data.vod_node);
                    } else {
                        mLoadingView.showPlaceholder(R.drawable.unrecorded);
                    }
                    // setItems runs in both branches, so the adapter gets the list even when it
                    // stayed empty.
                    recordAdapter.setItems(videoList);
                }
            }

            @Override
            public void onError(Call call, IOException e, String message) {
                if (active) {
                    mLoadingView.showPlaceholder(R.drawable.unrecorded);
                    ToastUtil.showToast(UserHomeActivity.this, "网络不给力");
                }
            }
        }, "http://api.service.example:9181/bac_live_pt.action");
    }

    List<MyVideosResp.VodNodeBean> videoList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.img_right_btn:
                openLive();
                break;
            case R.id.user_home_ll_attention:
                Bundle bundle = new Bundle();
                // Appending "" turns the numeric userID into the string extra that the next screen
                // reads.
                bundle.putString("user_id", user.userID + "");
                ActivityNavigator.startActivity(this, AttentionListActivity.class, bundle);
                break;
            case R.id.user_home_ll_fans:
                Bundle bundle1 = new Bundle();
                bundle1.putString("user_id", user.userID + "");
                ActivityNavigator.startActivity(this, FansListActivity.class, bundle1);
                break;
            case R.id.user_home_ll_add_like:
                toggleFollow();
                break;
            case R.id.user_home_ll_report:
                // The dialog is created once with reportClickListener and shown again on later
                // clicks.
                if (reportDialog == null) {
                    reportDialog = new ReportDialog(this, reportClickListener);
                    reportDialog.show();
                } else {
                    reportDialog.show();
                }

                break;
            case R.id.user_home_ll_blacklist:
                toggleBlacklist();
                break;
            default:
                break;
        }
    }

    private void toggleBlacklist() {
        if (userId.equals(VocApp.userId)) {
            ToastUtil.showToast("不能自己拉黑自己！");
        } else {
            // Removing a blacklist entry is sent straight away; adding one goes through the
            // dialog, whose button callback sends the request.
            if (blacklisted) {
                sendBlacklist(ApiParams.getInstance().undefriendParams(VocApp.userId, userId));
            } else {
                if (blacklistDialog == null) {
                    blacklistDialog = DialogFactory.createDialog(this, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Map<String, String> params = ApiParams.getInstance().defriendParams(VocApp.userId, userId);
                            sendBlacklist(params);
                        }
                    });
                    blacklistDialog.show();
                } else {
                    blacklistDialog.show();
                }
            }
        }
    }

    private void sendBlacklist(final Map<String, String> params) {
        BusinessApi.getInstance().postMap(params, new JsonCallback<StateBean>(StateBean.class) {
            @Override
            public void onSuccess(StateBean response) {
                // Any non-null reply flips the blacklist state; resultCode is not checked here,
                // and the message is only logged.
                if (active && response != null) {
                    Logger.log("dana", "onSuccess: " + response.resultMsg);
                    updateBlacklistState();
                }
            }

            @Override
            public void onError(Call call, IOException e, String message) {
                if (active) {
                    ToastUtil.showToast(UserHomeActivity.this, "网络不给力");
                }
            }
        }, "http://api.service.example:9181/bac_live_pt.action");
    }

    private void toggleFollow() {
        if (userId.equals(VocApp.userId)) {
            ToastUtil.showToast("不能自己关注自己！");
        } else {
            // When following, this sends the delete request, otherwise the add request. Both
            // builders take the viewed id first, unlike defriendParams.
            Map<String, String> params = followed ? ApiParams.getInstance().delFocusParams(userId, VocApp.userId) : ApiParams.getInstance().addFocusParams(userId, VocApp.userId);
            BusinessApi.getInstance().postMap(params, new JsonCallback<StateBean>(StateBean.class) {
                @Override
                public void onSuccess(StateBean response) {
                    if (active && response != null) {
                        // A resultCode of "03" only shows the toast saying the other side has
                        // blacklisted the user, and the follow state stays as it is. Any other
                        // code flips it.
                        if (response.resultCode.equals("03")) {
                            ToastUtil.showToast(UserHomeActivity.this, "您已经被对方拉黑");
                        } else {
                            updateFollowState();
                        }
                    }
                }

                @Override
                public void onError(Call call, IOException e, String message) {
                    if (active) {
                        ToastUtil.showToast(UserHomeActivity.this, "网络不给力");
                    }
                }
            }, "http://api.service.example:9181/bac_live_pt.action");
        }
    }

    /**
     * Copies the profile's live fields into extras for WatchLiveActivity. It is reached only
     * through imgRightBtn, which showUserInfo shows only when liveStatus is 1 and the setting
     * allows it, so user is set by then.
     */
    private void openLive() {
        Bundle bundle = new Bundle();
        bundle.putString("live_id", user.liveID + "");
        bundle.putString("live_name", user.liveName);
        bundle.putString("live_url", user.playUrl);
        bundle.putString("share_url", user.releaseUrl);
        bundle.putString("live_user_id", user.userID + "");
        bundle.putString("anchor_head", user.imgUrl + "");
        bundle.putString("user_name", user.userName);
        ActivityNavigator.startActivity(this, WatchLiveActivity.class, bundle);
    }

    private void showUserInfo(FullUserBean userInfo) {

        CropCircleTransformation circleTransform = new CropCircleTransformation(this);
        ImageLoader.load(this, userInfo.imgUrl, userHomeIvHead, circleTransform);

        userHomeTvNickname.setText(userInfo.userName);
        // An empty signature leaves the layout's own text in place.
        if (!TextUtils.isEmpty(userInfo.signature)) {
            userHomeTvSignature.setText(userInfo.signature);
        }
        userHomeTvFansNumber.setText(userInfo.fansNum + "");
        userHomeTvAttentionNumber.setText(userInfo.followNum + "");
        if (!TextUtils.isEmpty(userInfo.userNumber)) {
            userHomeTvId.setText("星烁号:" + userInfo.userNumber);
        }
        int sexIcon;
        // A gender of 0 shows the boy icon, and any other value shows the girl icon.
        if (userInfo.gender == 0) {
            sexIcon = R.drawable.ic_sex_boy;
        } else {
            sexIcon = R.drawable.ic_sex_girl;
        }
        userHomeIvSex.setImageResource(sexIcon);
        // The badge shows only when authentication is exactly 1.
        if (userInfo.authentication == 1) {
            userHomeIvV.setVisibility(View.VISIBLE);
        } else {
            userHomeIvV.setVisibility(View.GONE);
        }
        if (showWatchingLive && userInfo.liveStatus == 1) {//如果设置了显示正在观看且正在直播
            imgRightBtn.setVisibility(View.VISIBLE);
        } else {
            imgRightBtn.setVisibility(View.GONE);
        }

        // The anchor line appears only when zoneCode is non-empty and is hidden otherwise.
        if (!TextUtils.isEmpty(userInfo.zoneCode)) {
            userHomeTvAnchorId.setText("主播号：" + userInfo.zoneCode);
            userHomeTvAnchorId.setVisibility(View.VISIBLE);
        } else {
            userHomeTvAnchorId.setVisibility(View.GONE);
        }

        //先取反，再由刷新方法翻转为实际状态
        blacklisted = userInfo.isDefriend != 1;
        // For example, isDefriend 1 sets blacklisted to false, so updateBlacklistState takes its
        // else branch, draws "取消拉黑" and stores true. Because this runs before followed is assigned
        // below, its unfollow branch sees the field's earlier value, which is false on the first
        // load.
        updateBlacklistState();
        followed = userInfo.isFollow != 1;
        // This also posts a FocusEvent carrying the loaded state, even though the user did
        // nothing.
        updateFollowState();

    }


    /**
     * Requests the page already raised by onLoadMore and appends to the list that loadVideos
     * built.
     */
    private void loadMoreVideos() {
        BusinessApi.getInstance().postMap(ApiParams.getInstance().vodByDeviceParams(userId, 10, page), new JsonCallback<MyVideosResp>(MyVideosResp.class) {
            @Override
            public void onSuccess(MyVideosResp response) {
                if (active) {
                    // A null vod_node is treated as the end of the list, and further load-more is
                    // switched off.
                    if (response != null && response.result.data.vod_node != null) {
                        videoList.addAll(response.result.data.vod_node);
                        recordAdapter.notifyDataSetChanged();
                    } else {
                        userHomeRcl.setLoadingMoreEnabled(false);
                    }
                    // loadMoreComplete runs in both branches, so the footer spinner stops either
                    // way.
                    userHomeRcl.loadMoreComplete();
                }

            }

            @Override
            public void onError(Call call, IOException e, String message) {
                if (active) {
                    // The failed page is asked for again by the next load-more.
                    page--;
                    userHomeRcl.loadMoreComplete();
                    ToastUtil.showToast(UserHomeActivity.this, "加载失败");
                }
            }
        }, "http://api.service.example:9181/bac_live_pt.action");
    }

    /**
     * 切换关注状态并刷新UI，同时发送关注变化事件
     */
    private void updateFollowState() {
        // When followed is true on entry, it draws the not-followed look and stores false, and the
        // reverse. Callers therefore set followed to the opposite of the state they want drawn.
        if (followed) {
            userHomeTvAddLike.setText("关注");
            userHomeTvAddLike.setTextColor(getResources().getColor(R.color.gray_text));
            userHomeIvAddLike.setImageResource(R.drawable.add_like_n);
            followed = false;
        } else {
            userHomeTvAddLike.setText("已关注");
            userHomeTvAddLike.setTextColor(getResources().getColor(R.color.red));
            userHomeIvAddLike.setImageResource(R.drawable.add_like_p);
            followed = true;
        }
        // The event carries the new value together with the viewed id.
        EventBus.getDefault().post(new FocusEvent(followed, userId));
    }

    /**
     * 刷新拉黑UI状态和文案
     */
    private void updateBlacklistState() {
        // The same inversion applies: true on entry draws the not-blacklisted look and stores
        // false.
        if (blacklisted) {
            userHomeTvBlacklist.setText("拉黑");
            userHomeIvBlacklist.setImageResource(R.drawable.ic_profile_black_n);
            blacklisted = false;
        } else {
            userHomeTvBlacklist.setText("取消拉黑");
            userHomeIvBlacklist.setImageResource(R.drawable.ic_profile_black_pressed);
            blacklisted = true;
            //如果在拉黑前已经关注则改为取消关注
            if (followed) {
                userHomeTvAddLike.setText("关注");
                userHomeTvAddLike.setTextColor(getResources().getColor(R.color.gray_text));
                userHomeIvAddLike.setImageResource(R.drawable.add_like_n);
                followed = false;
            }
        }
    }

    /**
     * All report dialog buttons share this listener, which maps the clicked id to a reason text.
     */
    private View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String reson = "";
            // An id other than btn_1 to btn_5 leaves the reason empty, and the report is still
            // sent.
            switch (v.getId()) {
                case R.id.btn_1:
                    reson = "广告欺骗";
                    break;
                case R.id.btn_2:
                    reson = "淫秽色情";
                    break;
                case R.id.btn_3:
                    reson = "骚扰辱骂";
                    break;
                case R.id.btn_4:
                    reson = "反动政治";
                    break;
                case R.id.btn_5:
                    reson = "其他内容";
                    break;
            }
            // The dialog closes before the self check, so even a self-report dismisses it.
            reportDialog.dismiss();

            if (userId.equals(VocApp.userId)) {
                ToastUtil.showToast("不能自己举报自己！");
            } else {
                Map<String, String> params = ApiParams.getInstance().reportParams(VocApp.userId, userId, reson);
                BusinessApi.getInstance().postMap(params, new JsonCallback<StateBean>(StateBean.class) {
                    @Override
                    public void onSuccess(StateBean response) {
                        if (active) {
                            if (response != null) {
                                ToastUtil.showToast("举报成功");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, IOException e, String message) {
                        if (active) {
                            ToastUtil.showToast(UserHomeActivity.this, "网络不给力");
                        }
                    }
                }, "http://api.service.example:9181/bac_live_pt.action");
            }
        }
    };
}
