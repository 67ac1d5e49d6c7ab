/*
 * Shows a user's profile card in a dialog and turns its buttons into follow, defriend, report,
 * chat, mention and homepage actions. setUserInfo fills the card, chooses which buttons are
 * visible, seeds the follow and defriend flags and shows the dialog. All button presses go through
 * one shared click listener. Follow, defriend and report call BusinessApi, while follow, chat and
 * mention results are passed out through UserActionListener. The followed and defriended flags
 * drive both the button labels and the network calls, so the order in which they are flipped
 * matters.
 */
package com.seldenex.starflicker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.UserHomeActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.AddFollowResp;
import com.seldenex.starflicker.bean.ReportDefriendResp;
import com.seldenex.starflicker.bean.UserHomepageBean;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.DialogFactory;
import com.seldenex.starflicker.util.ImageLoader;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.ToastUtil;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.IOException;

import okhttp3.Call;

public class UserInfoDialog extends Dialog {
    /**
     * Context for the report and defriend dialogs, the toasts and navigation to UserHomeActivity.
     */
    private Activity activity;

    @BindView(R.id.iv_loc) ImageView ivLoc;
    @BindView(R.id.tv_location) TextView tvLocation;

    /**
     * Created on the first defriend press and reused afterwards.
     */
    private MaterialDialog defriendDialog;
    /**
     * May be null; every use checks it first.
     */
    private UserActionListener listener;
    @BindView(R.id.rl_close) RelativeLayout rlClose;
    @BindView(R.id.iv_head) ImageView ivHead;
    @BindView(R.id.tv_name) EmojiconTextView tvName;
    @BindView(R.id.iv_sex) ImageView ivSex;
    @BindView(R.id.tv_id) TextView tvId;

    @BindView(R.id.tv_personal_sign) TextView tvPersonalSign;
    @BindView(R.id.tv_focus) TextView tvFocus;
    @BindView(R.id.tv_fans) TextView tvFans;
    @BindView(R.id.tv_gift) TextView tvGift;
    @BindView(R.id.tv_money) TextView tvMoney;
    @BindView(R.id.btn_report) TextView btnReport;
    @BindView(R.id.btn_defriend) TextView btnDefriend;
    @BindView(R.id.ll_opts) LinearLayout llOpts;
    @BindView(R.id.btn_focus) Button btnFocus;
    @BindView(R.id.btn_homepage) Button btnHomepage;
    @BindView(R.id.btn_chat) Button btnChat;
    @BindView(R.id.btn_at) Button btnAt;

    private View contentView;
    private Window window;
    /**
     * Set by setUserInfo and read by the button actions; only the homepage action checks it for
     * null.
     */
    private UserHomepageBean userInfo;
    private ReportDialog reportDialog;

    /**
     * Single handler for the seven views wired in initViews, dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_report:
                    showReportDialog();
                    break;
                case R.id.btn_defriend:
                    onDefriendClick();
                    break;
                case R.id.rl_close:
                    dismiss();
                    break;
                case R.id.btn_focus:
//                    关注
                    toggleFollow();
                    break;
                case R.id.btn_chat:
                    // Chat and mention dismiss first, then hand out the user name; a null name
                    // reaches the listener as the text "null" because of the string concatenation.
                    dismiss();
//                    聊天
                    if (listener!=null){
                        listener.onChat(""+userInfo.userName);
                    }
                    break;
                case R.id.btn_at:
                    dismiss();
                    if (listener!=null){
                        listener.onAt(""+userInfo.userName);
                    }
                    break;
                case R.id.btn_homepage:
                    // Passes the user id as a string under "user_bean" to UserHomeActivity, then
                    // dismisses whether or not a user was set.
                    if (userInfo != null){
                        Bundle b = new Bundle();
                        b.putString("user_bean",""+userInfo.userID);
                        ActivityNavigator.startActivity(activity, UserHomeActivity.class, b);
                    }
                    dismiss();
                    break;
            }

        }
    };
    /**
     * After each update*Button call, these flags hold the opposite of the label shown, so they
     * describe what the next press requests. Example: isFollow 1 sets followed to true, the label
     * shows the followed text, and followed becomes false, so the next press unfollows.
     */
    private boolean defriended = true;
    private boolean followed = true;

    /**
     * Binding runs before initViews, which attaches listeners to the bound views.
     */
    public UserInfoDialog(Activity activity, UserActionListener listener) {
        super(activity, R.style.title_message_dialog_out);
        this.activity = activity;
        this.listener = listener;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_personal_info, null);
        ButterKnife.bind(this,contentView);
        initViews();


    }

    private void initViews() {
        setContentView(contentView);
        window = getWindow();
        window.setWindowAnimations(R.style.title_message_dialog_out);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is six sevenths of the screen in integer math: 1080 px gives 6480/7 = 925 px.
        params.width = AppUtil.getScreenWidth() * 6 / 7;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        rlClose.setOnClickListener(clickListener);
        btnFocus.setOnClickListener(clickListener);
        btnReport.setOnClickListener(clickListener);
        btnDefriend.setOnClickListener(clickListener);
        btnHomepage.setOnClickListener(clickListener);
        btnChat.setOnClickListener(clickListener);
        btnAt.setOnClickListener(clickListener);

    }

    /**
     * The report dialog is built on the first press and reused. Each choice maps its button id to
     * a reason string, sends the report and dismisses; an id outside btn_1..btn_5 sends an empty
     * reason.
     */
    private void showReportDialog() {
        if (reportDialog==null){
            reportDialog = new ReportDialog(activity,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason = "";
                    switch (v.getId()){
                        case R.id.btn_1:
                            reason = "广告欺骗";
                            break;
                        case R.id.btn_2:
                            reason = "淫秽色情";
                            break;
                        case R.id.btn_3:
                            reason = "骚扰辱骂";
                            break;
                        case R.id.btn_4:
                            reason = "反动政治";
                            break;
                        case R.id.btn_5:
                            reason = "其他内容";
                            break;
                    }
                    reportUser(reason);
                    reportDialog.dismiss();
                }
            });
        }
        reportDialog.show();
    }

    /**
     * Sets the label from the current flag and then flips it, so a second call restores the other
     * label and state; the network success handlers call these to mirror the server change.
     */
    public void updateFollowButton(){
        btnFocus.setText(followed?"已关注":"关注");
        followed=!followed;
    }

    public void updateDefriendButton(){
        btnDefriend.setText(defriended?"取消拉黑":"拉黑");
        defriended = !defriended;
    }

    /**
     * 设置用户数据
     */
    public void setUserInfo(int fromWhich, UserHomepageBean userBean){
        // A null bean returns before anything changes, and the dialog is not shown.
        if (userBean == null) return;

        this.userInfo = userBean;
        // fromWhich 0 shows the options row and leaves the homepage button as it is; other values
        // hide the homepage button. For one's own profile, found by comparing ids as strings,
        // report and defriend are hidden in both cases, plus follow and mention for 0, or the
        // whole options row otherwise.
        if (fromWhich==0){
            llOpts.setVisibility(View.VISIBLE);

            if (("" + VocApp.getInstance().getLoggedUser().userID).equals(""+userBean.userID)){
                btnReport.setVisibility(View.GONE);
                btnDefriend.setVisibility(View.GONE);
                btnFocus.setVisibility(View.GONE);
                btnAt.setVisibility(View.GONE);
            }else {
                btnReport.setVisibility(View.VISIBLE);
                btnDefriend.setVisibility(View.VISIBLE);
                btnFocus.setVisibility(View.VISIBLE);
                btnAt.setVisibility(View.VISIBLE);
            }
        }else {
            btnHomepage.setVisibility(View.GONE);

            if (("" + VocApp.getInstance().getLoggedUser().userID).equals(""+userBean.userID)){
                llOpts.setVisibility(View.GONE);

                btnReport.setVisibility(View.GONE);
                btnDefriend.setVisibility(View.GONE);
            }else {
                btnReport.setVisibility(View.VISIBLE);
                btnDefriend.setVisibility(View.VISIBLE);
                llOpts.setVisibility(View.VISIBLE);

                btnFocus.setVisibility(View.VISIBLE);
                btnAt.setVisibility(View.VISIBLE);
            }

        }
        ImageLoader.loadHeadImage(activity, userBean.imgUrl, ivHead);
        tvName.setText(""+userBean.userName);
        // gender 0 picks the boy icon; any other value picks the girl icon.
        ivSex.setBackgroundResource(userBean.gender==0?R.drawable.ic_sex_boy:R.drawable.ic_sex_girl);
        tvId.setText("星烁号: "+userBean.userNumber);
        tvPersonalSign.setText(TextUtils.isEmpty(userBean.signature) ? "无个性不签名" : userBean.signature);
        // A null, empty or whitespace-only city falls back to a fixed placeholder text.
        if (TextUtils.isEmpty(userBean.city)||TextUtils.isEmpty(userBean.city.trim())){
            tvLocation.setText("火星");
        }else {
            tvLocation.setText(userBean.city);
        }
        tvFocus.setText("关注："+ userBean.followNum);
        tvFans.setText("粉丝："+ userBean.fansNum);
        tvGift.setText("送礼："+ userBean.giveAmount);
        tvMoney.setText("唱片："+ userBean.receiveAmount);
        // The server values seed the flags, and the two update calls then set the labels and flip
        // the flags into next-action form.
        defriended = userBean.isDefriend==1;
        followed = userBean.isFollow==1;
        updateDefriendButton();
        updateFollowButton();
        // Shows only if not already showing, so calling setUserInfo again just refreshes the
        // content.
        if (!isShowing()){
            show();
        }
    }

    /**
     * When the flag says the next press defriends, a confirmation dialog is shown first and its
     * callback runs defriend(); undoing a defriend skips the prompt.
     */
    private void onDefriendClick(){
        Logger.log("UserInfoDialog","isToDefriend:"+  defriended);

        if (defriended) {
            if (defriendDialog == null) {
                defriendDialog = DialogFactory.createDefriendDialog(activity, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        defriend();
                    }
                });
            }
            defriendDialog.show();
        } else {
            defriend();
        }
    }
    private void defriend(){
        // Sends the current flag with the logged-in and target ids. Result code "01" flips the
        // label and flag, another code shows the server message if there is one, and a null body
        // or network error changes nothing.
        BusinessApi.getInstance().toggleDefriend(
                defriended,
                "" + VocApp.getInstance().getLoggedUser().userID,
                "" + userInfo.userID,
                new JsonCallback<ReportDefriendResp>(ReportDefriendResp.class) {
            @Override
            public void onSuccess(ReportDefriendResp reportDefriendResp) {
                if (reportDefriendResp!=null){
                    if ("01".equals(reportDefriendResp.resultCode)){
                        updateDefriendButton();
                    }else {
                        if (!TextUtils.isEmpty(reportDefriendResp.resultMsg)){
                            ToastUtil.showToast(UserInfoDialog.this.activity,reportDefriendResp.resultMsg);
                        }
                    }

                }
            }

            @Override
            public void onError(Call call, IOException e, String error) {

            }
        });
    }
    /**
     * 关注或者取消关注
     */
    private void toggleFollow(){
        if (TextUtils.isEmpty("" + userInfo.userID)) return;

        // The listener hears the result before the label flips, with followed still holding the
        // requested action, so onFollow means a follow was asked and onUnfollow an unfollow. A
        // null body or network error is reported as onFollow with a null response whatever was
        // asked; only code "01" flips the label.
        BusinessApi.getInstance().toggleFollow(followed,"" + userInfo.userID, new JsonCallback<AddFollowResp>(AddFollowResp.class) {
            @Override
            public void onSuccess(AddFollowResp addFollowResp) {

                if (addFollowResp != null) {
                    if (listener != null) {
                        if (followed){
                            listener.onFollow("" + userInfo.userID, addFollowResp);
                        }else {
                            listener.onUnfollow("" + userInfo.userID, addFollowResp);
                        }
                    }
                    if (addFollowResp.resultCode.equals("01")) {
                        updateFollowButton();
                    }
                } else {
                    if (listener != null) {
                        listener.onFollow("" + userInfo.userID, null);
                    }
                }

            }

            @Override
            public void onError(Call call, IOException e, String error) {
                if (listener != null) {
                    listener.onFollow("" + userInfo.userID, null);
                }
            }
        });

    }

    /**
     * 举报用户原因
     * @param reason
     */
    private void reportUser(String reason){
        BusinessApi.getInstance().reportUser("" + VocApp.getInstance().getLoggedUser().userID,
                "" + userInfo.userID, reason, new JsonCallback<ReportDefriendResp>(ReportDefriendResp.class) {
                    @Override
                    public void onSuccess(ReportDefriendResp reportDefriendResp) {
                        // Only success is announced; other codes, an empty answer and errors stay silent.
                        if (reportDefriendResp != null && "01".equals(reportDefriendResp.resultCode)) {
                            ToastUtil.showToast(UserInfoDialog.this.activity, "举报成功");
                        }
                    }

                    @Override
                    public void onError(Call call, IOException e, String error) {

                    }
                });
    }

    /**
     * onFollow also carries a null response on failure, and chat and mention receive the user name
     * rather than the id.
     */
    public interface UserActionListener{
        void onFollow(String id,AddFollowResp resp);
        void onUnfollow(String id,AddFollowResp resp);

        void onChat(String userName);
        void onAt(String userName);
    }
}
