/*
 * Runs the settings screen. It shows the identity-verification state and a masked bound phone
 * number, stores the push-notification choice and pauses or resumes push, and routes taps to
 * logout, verification, account security, about and update checks. Initial values come from intent
 * extras in initData, and every onResume refreshes them from the user-info request, overwriting
 * what the intent gave. Network callbacks check the active flag, which onDestroy clears, before
 * touching views, and the EventBus registration made in onCreate is removed in onDestroy.
 */
package com.seldenex.starflicker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.ApkDownloader;
import com.seldenex.starflicker.util.DialogFactory;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.util.StatusBarHelper;
import com.seldenex.starflicker.util.AppInstallChecker;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.FullUserBean;
import com.seldenex.starflicker.bean.UpdateVersionResp;
import com.seldenex.starflicker.bean.UserHomeBean;
import com.seldenex.starflicker.bean.event.BindPhoneEvent;
import com.seldenex.starflicker.bean.event.LogOutEvent;

import okhttp3.Call;

import java.io.IOException;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 这里是设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.setting_tv_log_out)
    TextView settingTvLogOut;
    @BindView(R.id.img_left_btn)
    ImageView imgLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right_btn)
    ImageView imgRightBtn;
    @BindView(R.id.setting_rl_identity_authentication)
    RelativeLayout rlIdentityAuthentication;
    @BindView(R.id.setting_tv_bind_phone)
    TextView settingTvBindPhone;
    @BindView(R.id.setting_rl_security_account)
    RelativeLayout settingRlSecurityAccount;
    @BindView(R.id.setting_rl_identity_state)
    TextView settingRlIdentityState;
    /**
     * Full number, kept so the account-security screen can be opened with it; it is set from the
     * intent and from the user-info response.
     */
    private String bindPhone;
    /**
     * Display label chosen from the numeric verification state; onClick compares against these
     * exact labels, so a label change must be made in both switches and in the click check.
     */
    String identityState;
    String identificationMsg;
    @BindView(R.id.tbtn_push_switch)
    ToggleButton tbtnPushSwitch;
    @BindView(R.id.setting_rl_help_and_feedback)
    RelativeLayout settingRlHelpAndFeedback;
    @BindView(R.id.setting_rl_about)
    RelativeLayout settingRlAbout;
    @BindView(R.id.setting_rl_get_version)
    RelativeLayout settingRlGetVersion;
    @BindView(R.id.setting_tv_version)
    TextView settingTvVersion;

    /**
     * Starts true and is replaced in initViews by the stored "receive_message" value, which also
     * defaults to true.
     */
    boolean pushEnabled = true;
    /**
     * Kept as a field because the download callback is built inside the expression that creates
     * the dialog, before the dialog could be held in a local.
     */
    MaterialDialog versionDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
        EventBus.getDefault().register(this);

    }

    boolean active = true;  //防止此Activity已经被销毁后依然收到网络回调

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the verification or security screens refreshes
        // the labels.
        loadAccountState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Network callbacks that arrive after this see false and leave the views alone.
        active = false;
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Starts disabled, so the verification row ignores taps until loadAccountState reports a
        // state that allows it; initData sets only the label.
        rlIdentityAuthentication.setEnabled(false);
        tvTitle.setText("设置");
        imgRightBtn.setVisibility(View.GONE);
        adjustContentForStatusBar();
        // The stored choice, defaulting to on, sets the toggle's initial state.
        pushEnabled = PrefsUtil.getBoolean("receive_message", true);
        tbtnPushSwitch.setChecked(pushEnabled);
        settingTvVersion.setText("当前版本" + AppInstallChecker.getVersionName(this));

        settingRlHelpAndFeedback.setVisibility(View.GONE);

    }


    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);
        settingTvLogOut.setOnClickListener(this);
        rlIdentityAuthentication.setOnClickListener(this);
        settingRlSecurityAccount.setOnClickListener(this);
        settingRlGetVersion.setOnClickListener(this);
        settingRlAbout.setOnClickListener(this);
        tbtnPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the choice first so the next visit shows it, then stops or resumes JPush
                // to match.
                PrefsUtil.putBoolean2("receive_message", isChecked);
                if (isChecked) {
                    JPushInterface.resumePush(SettingActivity.this);
                } else {
                    JPushInterface.stopPush(SettingActivity.this);
                }
            }
        });
    }

    private void loadAccountState() {

        // Parameters are built from the device id held by VocApp; the first paramo entry of the
        // response is taken as the current user.
        Map<String, String> params = ApiParams.getInstance().userMainParams(VocApp.deviceId);
        BusinessApi.getInstance().postMap(params, new JsonCallback<UserHomeBean>(UserHomeBean.class) {
            @Override
            public void onSuccess(UserHomeBean bean) {
                if (active) {
                    // A null body or an empty paramo list changes nothing, leaving the values from
                    // initData or the last refresh on screen.
                    if (null != bean && !ListUtils.isEmpty(bean.paramo)) {
                        FullUserBean userBean = bean.paramo.get(0);
                        /**
                         * 判断认证状态
                         */
                        identificationMsg = userBean.authenticationMsg;
                        bindPhone = userBean.phoneNumber;
                        // States 0, 2, 4 and any unknown code enable the verification row; 1 and 3
                        // disable it. For example, code 3 shows "审核中" and the row ignores taps.
                        switch (userBean.authentication) {
                            case 0:
                                identityState = "未认证";
                                rlIdentityAuthentication.setEnabled(true);
                                break;
                            case 1:
                                identityState = "已认证";
                                rlIdentityAuthentication.setEnabled(false);
                                break;
                            case 2:
                                identityState = "认证失败";
                                rlIdentityAuthentication.setEnabled(true);
                                break;
                            case 3:
                                identityState = "审核中";
                                rlIdentityAuthentication.setEnabled(false);
                                break;
                            case 4:
                                identityState = "撤销认证";
                                rlIdentityAuthentication.setEnabled(true);
                                break;
                            default:
                                identityState = "未认证";
                                rlIdentityAuthentication.setEnabled(true);
                                break;
                        }
                        settingRlIdentityState.setText(identityState);
                        if (TextUtils.isEmpty(bindPhone)) {
                            settingTvBindPhone.setText("未绑定");
                        } else  {
                            // Masks the middle, so "12345678901" becomes "123****8901"; the number
                            // must have at least seven characters for substring(7).
                            settingTvBindPhone.setText(bindPhone.substring(0, 3) + "****" + bindPhone.substring(7));
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, IOException e, String message) {
                // A failed refresh is ignored, leaving the current labels.
                if (active) {}
            }
        },"http://api.service.example:9181/bac_live_pt.action");
    }

    @Override
    protected void initData() {
        // Extras are read directly, so the launching intent must carry a bundle; missing keys fall
        // back to 0 and empty strings, which show "未认证" and "未绑定".
        int state = getIntent().getExtras().getInt("identification_state",0);
        identificationMsg = getIntent().getExtras().getString("identification_msg", "");
        // Same code-to-label mapping as loadAccountState, but the row's enabled state is not
        // touched here.
        switch (state) {
            case 0:
                identityState = "未认证";
                break;
            case 1:
                identityState = "已认证";
                break;
            case 2:
                identityState = "认证失败";
                break;
            case 3:
                identityState = "审核中";
                break;
            case 4:
                identityState = "撤销认证";
                break;
            default:
                identityState = "未认证";
                break;
        }
        settingRlIdentityState.setText(identityState);

        bindPhone = getIntent().getExtras().getString("bind_phone","");
        if (TextUtils.isEmpty(bindPhone)) {
            settingTvBindPhone.setText("未绑定");
        } else  {
            settingTvBindPhone.setText(bindPhone.substring(0, 3) + "****" + bindPhone.substring(7));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn :
                finish();
                break;
            case R.id.setting_tv_log_out :
                // Clearing all preferences first and then writing the flag back keeps
                // "is_first_enter_apps" false after logout; swapping these two calls would erase
                // it.
                PrefsUtil.clearAll();
                PrefsUtil.putBoolean2("is_first_enter_apps", false);
                ActivityNavigator.startActivity(SettingActivity.this, LoginActivity.class);
                // Other subscribers to LogOutEvent are told of the logout, and then this screen
                // finishes.
                EventBus.getDefault().post(new LogOutEvent());
                finish();
                break;
            case R.id.setting_rl_identity_authentication :
                // Only the three states that allow a new submission open the verification screen,
                // passing the label and the last message; "已认证" and "审核中" do nothing here,
                // matching the disabled row.
                if ("未认证".equals(identityState) || "认证失败".equals(identityState) || "撤销认证".equals(identityState)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("identification_state", identityState);
                    bundle.putString("identification_msg", identificationMsg);
                    ActivityNavigator.startActivity(SettingActivity.this, IdentityAuthenticationActivity.class,bundle);
                }
                break;
            case R.id.setting_rl_security_account :
                Bundle bundle = new Bundle();
                // SecurityAccountActivity reads "bind_phone" to choose its bound or unbound look,
                // so a null or empty value shows the account as unbound.
                bundle.putString("bind_phone", bindPhone);
                ActivityNavigator.startActivity(SettingActivity.this, SecurityAccountActivity.class,bundle);
                break;
            case R.id.setting_rl_about :
                ActivityNavigator.startActivity(SettingActivity.this, AboutUsActivity.class);
                break;
            case R.id.setting_rl_get_version :
                // Switches the status bar to light mode before the update check starts.
                StatusBarHelper.from(this)
                        .setLightMode(true);
                checkVersion();
                break;
            default:
                break;
        }
    }


    /**
     * A newer android_version_code offers its tips; accepting downloads and installs it through
     * ApkDownloader, which takes the offering dialog.
     */
    private void checkVersion() {
        BusinessApi.getInstance().checkVersion(new JsonCallback<UpdateVersionResp>(UpdateVersionResp.class) {
            @Override
            public void onSuccess(final UpdateVersionResp resp) {
                if (active) {
                    // Compares integer version codes: a server code of 12 against an installed 11
                    // offers the update, while an equal or lower code only shows the up-to-date
                    // toast.
                    if (resp.android_version_code > AppInstallChecker.getVersionCode(SettingActivity.this)) {
                        versionDialog = DialogFactory.createConfirmDialog(SettingActivity.this, resp.android_tips, "更新",
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // Reads versionDialog at click time, when it already holds
                                        // the dialog that was shown.
                                        new ApkDownloader(SettingActivity.this, versionDialog).download(resp.android_url);
                                    }
                                });
                        versionDialog.show();
                    } else {
                        ToastUtil.show(SettingActivity.this, "已是最新版本");
                    }
                }
            }

            @Override
            public void onError(Call call, IOException e, String message) {
                // Shows the failure message as a toast, but only while the screen still exists.
                if (active) {
                    ToastUtil.show(SettingActivity.this, message);
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(BindPhoneEvent event) {
        if (event != null) {
            // Only the shown text changes here; the bindPhone field is refreshed by
            // loadAccountState on the next resume.
            settingTvBindPhone.setText(event.phone.substring(0, 3) + "****" + event.phone.substring(7));
        }

    }

}
