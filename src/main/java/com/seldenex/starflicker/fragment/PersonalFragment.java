/*
 * Shows the logged-in user's profile page and opens related screens from it. When the views are
 * set up, the header is filled from the user cached in the application object. Each time the
 * fragment is both resumed and not hidden, two network requests refresh the profile, the balances
 * and the recording count, and the profile reply replaces the cached user both here and in the
 * application. The flags resumed and visible decide whether to fetch, and alive stops replies from
 * touching views after onDestroy. All clicks go through one onClick, which packs data from the
 * current userBean into a Bundle for the next activity; three quick taps on the title open a
 * dialog.
 */
package com.seldenex.starflicker.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import com.seldenex.starflicker.AttentionListActivity;
import com.seldenex.starflicker.EditPersonalDataActivity;
import com.seldenex.starflicker.FansListActivity;
import com.seldenex.starflicker.MyBillsActivity;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.RecordListActivity;
import com.seldenex.starflicker.SettingActivity;
import com.seldenex.starflicker.TopUpActivity;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.DialogFactory;
import com.seldenex.starflicker.util.ImageLoader;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.FullUserBean;
import com.seldenex.starflicker.bean.MyVideosResp;
import com.seldenex.starflicker.bean.UserBean;
import com.seldenex.starflicker.bean.UserHomeBean;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;

import okhttp3.Call;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 个人界面
 */

public class PersonalFragment extends BaseFragment {


    @BindView(R.id.personal_iv_edit)
    ImageView personalIvEdit;
    @BindView(R.id.personal_iv_head)
    ImageView personalIvHead;
    @BindView(R.id.personal_tv_nickname)
    EmojiconTextView personalTvNickname;
    @BindView(R.id.personal_iv_sex)
    ImageView personalIvSex;
    @BindView(R.id.personal_iv_v)
    ImageView personalIvV;
    @BindView(R.id.personal_tv_id)
    TextView personalTvId;
    @BindView(R.id.personal_tv_signature)
    TextView personalTvSignature;
    @BindView(R.id.personal_tv_attention_number)
    TextView personalTvAttentionNumber;
    @BindView(R.id.personal_ll_attention)
    LinearLayout personalLlAttention;
    @BindView(R.id.personal_tv_fans_number)
    TextView personalTvFansNumber;
    @BindView(R.id.personal_ll_fans)
    LinearLayout personalLlFans;
    @BindView(R.id.personal_rl_account_number)
    TextView personalRlAccountNumber;
    @BindView(R.id.personal_rl_account)
    RelativeLayout personalRlAccount;
    @BindView(R.id.personal_tv_earnings_number)
    TextView personalTvEarningsNumber;
    @BindView(R.id.personal_rl_earnings)
    RelativeLayout personalRlEarnings;
    @BindView(R.id.personal_rl_go_setting)
    RelativeLayout personalRlGoSetting;
    @BindView(R.id.personal_tv_recording_number)
    TextView personalTvRecordingNumber;
    @BindView(R.id.personal_ll_recording)
    LinearLayout personalLlRecording;
    @BindView(R.id.personal_rl_my_bills)
    RelativeLayout personalRlMyBills;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.personal_tv_anchor_id)
    TextView personalTvAnchorId;

    Context attachedContext;
    /**
     * Overwritten on each dialog request, so it refers only to the latest dialog shown.
     */
    Dialog loadingDialog;

    /**
     * Starts as an empty bean, is filled from the cached user in initViews, and is later replaced
     * by the server's copy. onClick reads from it when starting the edit, list and setting
     * screens.
     */
    FullUserBean userBean = new FullUserBean();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * True between onResume and onPause. loadUserInfo fetches only while both this flag and
     * visible are true.
     */
    boolean resumed = false;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Refreshes each time the page returns to the foreground, for example after coming back
        // from an activity it started.
        loadUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each request callback checks this before touching views, so replies that arrive after
        // destruction are dropped.
        alive = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the refresh is triggered here too.
        // loadUserInfo still skips it while the fragment is paused.
        if (hidden == false) {
            visible = true;
            loadUserInfo();
        } else {
            visible = false;
        }
    }

    /**
     * Starts true because a fragment added without being hidden gets no onHiddenChanged call
     * before its first onResume.
     */
    boolean visible = true;
    boolean alive = true;

    @Override
    protected void initViews() {

        // Fills the header from the cached user without waiting for the network. This needs a
        // logged-in user, since its fields are read directly.
        UserBean bean = VocApp.getInstance().getLoggedUser();
        userBean.imgUrl = bean.imgUrl;
        userBean.userName = bean.userName;
        userBean.userNumber = bean.userNumber;
        userBean.userID = bean.userID;
        userBean.authentication = bean.authentication;
        userBean.authenticationMsg = bean.authenticationMsg;
        userBean.phoneNumber = bean.phoneNumber;
        // The cached user's address field is stored as city in the full bean.
        userBean.city = bean.address;
        userBean.gender = bean.gender;
        userBean.signature = bean.signature;
        userBean.zoneCode = bean.zoneCode;


        ImageLoader.load(this, bean.imgUrl, personalIvHead, new CropCircleTransformation(getActivity()));
        personalTvNickname.setText(bean.userName);

        // An empty signature or user number leaves the text the layout already shows.
        if (!TextUtils.isEmpty(bean.signature)) {
            personalTvSignature.setText(bean.signature);
        }
        if (!TextUtils.isEmpty(bean.userNumber)) {
            personalTvId.setText("星烁号:" + bean.userNumber);
        }
        int sexident = R.drawable.ic_sex_boy;

        // Gender 0 selects the boy icon. Any other value selects the girl icon.
        if (bean.gender == 0) {
            sexident = R.drawable.ic_sex_boy;
        } else {
            sexident = R.drawable.ic_sex_girl;
        }
        personalIvSex.setImageResource(sexident);
        // Only an authentication value of 1 shows the verified badge. GONE also removes the
        // badge's space from the layout.
        if (bean.authentication == 1) {
            personalIvV.setVisibility(View.VISIBLE);
        } else {
            personalIvV.setVisibility(View.GONE);
        }
        // The anchor id row appears only when a zone code is present.
        if (!TextUtils.isEmpty(bean.zoneCode)) {
            personalTvAnchorId.setText("主播号：" + bean.zoneCode);
            personalTvAnchorId.setVisibility(View.VISIBLE);
        } else {
            personalTvAnchorId.setVisibility(View.GONE);
        }
    }

    private void loadUserInfo() {

        // A hidden or paused fragment sends no requests. Both onResume and onHiddenChanged call
        // this method.
        if (!visible || !resumed) {
            return;
        }

        Map<String, String> maps = ApiParams.getInstance().userMainParams(VocApp.deviceId);
        BusinessApi.getInstance().postMap(maps, new JsonCallback<UserHomeBean>(UserHomeBean.class) {
            @Override
            public void onSuccess(UserHomeBean bean) {
                if (!alive) {
                    return;
                }
                // Only the first element of paramo is used. A null reply or an empty list leaves
                // the screen and the cached user unchanged.
                if (bean != null && !ListUtils.isEmpty(bean.paramo)) {
                    FullUserBean userBean = bean.paramo.get(0);
                    ImageLoader.load(PersonalFragment.this, userBean.imgUrl, personalIvHead, new CropCircleTransformation(getActivity()));
                    personalTvNickname.setText(userBean.userName);

                    // Persists the authentication value in preferences under verify_status.
                    PrefsUtil.putInt2("verify_status", userBean.authentication);
                    if (!TextUtils.isEmpty(userBean.signature)) {
                        personalTvSignature.setText(userBean.signature);
                    }
                    // Appending to an empty string turns the counts into text, so setText takes
                    // its CharSequence overload instead of treating an int as a resource id.
                    personalTvFansNumber.setText(userBean.fansNum + "");
                    personalTvAttentionNumber.setText(userBean.followNum + "");
                    List<FullUserBean.AmountBean> amount = userBean.amount;

                    // Each amount entry is matched by currencyID: 1 fills the balance and 2 fills
                    // the earnings, while other IDs are ignored. If an ID repeats, the last entry
                    // wins. For example, entries {1, 50} and {2, 8} show 50 and 8.
                    for (int i = 0; i < amount.size(); i++) {
                        // 1是余额 2是收益
                        if (amount.get(i).currencyID == 1) {
                            personalRlAccountNumber.setText("" + amount.get(i).amount);
                        } else if (amount.get(i).currencyID == 2) {
                            personalTvEarningsNumber.setText("" + amount.get(i).amount);
                        }
                    }

                    if (!TextUtils.isEmpty(userBean.userNumber)) {
                        personalTvId.setText("星烁号:" + userBean.userNumber);
                    }
                    int sexident = R.drawable.ic_sex_boy;

                    if (userBean.gender == 0) {
                        sexident = R.drawable.ic_sex_boy;
                    } else {
                        sexident = R.drawable.ic_sex_girl;
                    }
                    personalIvSex.setImageResource(sexident);
                    if (userBean.authentication == 1) {
                        personalIvV.setVisibility(View.VISIBLE);
                    } else {
                        personalIvV.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(userBean.zoneCode)) {
                        personalTvAnchorId.setText("主播ID：" + userBean.zoneCode);
                        personalTvAnchorId.setVisibility(View.VISIBLE);
                    } else {
                        personalTvAnchorId.setVisibility(View.GONE);
                    }
                    // Replaces the whole bean, so later clicks send the server's values, such as
                    // phoneNumber and authenticationMsg, to the next screens.
                    PersonalFragment.this.userBean = bean.paramo.get(0);

                    // Also updates the application's cached user, which initViews reads the next
                    // time the views are built.
                    VocApp.getInstance().updateLoggedUser(bean.paramo.get(0));
                }
            }

            // A failure leaves the values already shown in place.
            @Override
            public void onError(Call call, IOException e, String message) {
                if (!alive) {
                    return;
                }
            }
        }, "http://api.example/live.action");

        // This request is independent of the profile request, so either reply can update its own
        // views. Only totalSize from this reply is shown, as the recording count.
        BusinessApi.getInstance().postMap(ApiParams.getInstance()
                .vodByDeviceParams(VocApp.deviceId, 10, 0), new JsonCallback<MyVideosResp>(MyVideosResp.class) {
            @Override
            public void onSuccess(MyVideosResp resp) {
                if (!alive) {
                    return;
                }
                // Each link in the chain is checked, so a partial reply leaves the count
                // unchanged.
                if (resp != null && resp.result != null && resp.result.data != null) {
                    personalTvRecordingNumber.setText("" + resp.result.data.totalSize);
                }
            }

            @Override
            public void onError(Call call, IOException e, String message) {
                if (!alive) {
                    return;
                }
            }
        }, "http://api.example/live.action");
    }

    @Override
    protected void initData() {
        // The fragment itself is the listener for every clickable view, so all taps arrive in
        // onClick below. This requires the views to be bound already.
        personalIvEdit.setOnClickListener(this);
        personalRlMyBills.setOnClickListener(this);
        personalLlRecording.setOnClickListener(this);
        personalRlAccount.setOnClickListener(this);
        personalRlGoSetting.setOnClickListener(this);
        personalLlAttention.setOnClickListener(this);
        personalLlFans.setOnClickListener(this);
        tv_title.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View layoutView = inflater.inflate(R.layout.fragment_personal, container, false);
        // Fills the @BindView fields. It must run before any method that reads them.
        ButterKnife.bind(this, layoutView);
        return layoutView;
    }

    /**
     * Holds the uptimes of the last three title taps, oldest first. All three slots start at 0.
     */
    long[] clickTimes = new long[3];

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.tv_title:
                // 500毫秒内连续点击三次标题时弹出对话框
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                //实现左移，然后最后一个位置更新距离开机的毫秒数
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // Opens the dialog when the oldest of the last three taps is at most 500 ms older
                // than the newest. For example, taps at 1000, 1200 and 1400 give 1000 >= 900, so
                // the dialog shows. A fourth tap at 1450 gives 1200 >= 950 and shows another one.
                if (clickTimes[0] >= (clickTimes[clickTimes.length - 1] - 500)) {
                    showLoadingDialog();
                }
                break;
            case R.id.personal_iv_edit:
                bundle = new Bundle();
                // Passes the whole current userBean, which putSerializable requires to be
                // Serializable.
                bundle.putSerializable("personal_user", userBean);
                ActivityNavigator.startActivity(this, EditPersonalDataActivity.class, bundle);
                break;
            case R.id.personal_ll_recording:
                ActivityNavigator.startActivity(this, RecordListActivity.class);
                break;
            case R.id.personal_ll_attention:
                bundle = new Bundle();
                // userID is turned into a string for both the attention and the fans list screens.
                bundle.putString("user_id", userBean.userID + "");
                ActivityNavigator.startActivity(this, AttentionListActivity.class, bundle);
                break;
            case R.id.personal_ll_fans:
                bundle = new Bundle();
                bundle.putString("user_id", userBean.userID + "");
                ActivityNavigator.startActivity(this, FansListActivity.class, bundle);
                break;
            case R.id.personal_rl_account:

                bundle = new Bundle();
                // Sends the balance as it is currently displayed, not a value taken from userBean.
                bundle.putString("balance", personalRlAccountNumber.getText().toString());
                ActivityNavigator.startActivity(this, TopUpActivity.class, bundle);
                break;
            case R.id.personal_rl_my_bills:
                bundle = new Bundle();
                bundle.putString("bills_flag", "personal");
                ActivityNavigator.startActivity(this, MyBillsActivity.class, bundle);
                break;

            case R.id.personal_rl_go_setting:
                bundle = new Bundle();
                // Passes the verification state, the bound phone and the verification message, all
                // taken from the current userBean.
                bundle.putInt("identification_state", userBean.authentication);
                bundle.putString("bind_phone", userBean.phoneNumber);
                bundle.putString("identification_msg", userBean.authenticationMsg);
                ActivityNavigator.startActivity(this, SettingActivity.class, bundle);
                break;
            default:
                break;
        }

    }


    private void showLoadingDialog() {
        // Creates a new dialog on every call and replaces the previous reference.
        loadingDialog = DialogFactory.create(getActivity());
        loadingDialog.show();
    }
}
