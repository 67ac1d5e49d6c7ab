/*
 * Login screen offering WeChat, Weibo, QQ and phone sign-in plus a link to the user agreement. A
 * social button click shows the loading dialog, sets loginInProgress to block further clicks and
 * starts that platform's authorization. Weibo and QQ each run two listener steps, authorization
 * then profile fetch, and the profile is mapped into registerUserParams and handed to
 * UserInfoRequester. Every failure or cancel posts LogErrorEvent, which this activity receives to
 * dismiss the dialog, and the dismiss listener clears loginInProgress. LoginEvent or LogOutEvent
 * finishes the activity, and onActivityResult routes SDK results back to QQ or Weibo.
 */
package com.seldenex.starflicker;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.dialog.LoadingDialog;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.StatusBarHelper;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.util.UserInfoRequester;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.event.LogErrorEvent;
import com.seldenex.starflicker.bean.event.LogOutEvent;
import com.seldenex.starflicker.bean.event.LoginEvent;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.login_button_Weibo)
    ImageView loginButtonWeibo;
    @BindView(R.id.login_iv_WeiXin)
    ImageView loginButtonWeiXin;
    @BindView(R.id.login_iv_QQ)
    ImageView loginButtonQQ;
    @BindView(R.id.login_tv_user_agreement)
    TextView loginTvUserAgreement;
    @BindView(R.id.login_iv_phone)
    ImageView loginIvPhone;
    /**
     * Created anew on each WeChat click; stays null until then, which onDestroy checks before
     * releasing it.
     */
    IWXAPI wxApi;

    /**
     * Built lazily on the first Weibo click and kept so onActivityResult can pass results back to
     * it.
     */
    SsoHandler ssoHandler;
    AuthInfo authInfo;
    /**
     * Set in loginQQ; both QQ listeners read its token, so they rely on loginQQ having run first.
     */
    Tencent tencent;

    /**
     * Set after a social login starts and cleared only by the loading dialog's dismiss listener;
     * while true, onClick ignores every click, including the agreement and phone entries.
     */
    boolean loginInProgress;

    /**
     * Weibo step one: turns the SDK's result bundle into an access token and requests the profile
     * for the token's uid, with weiboUserInfoListener as the callback.
     */
    WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {
        @Override
        public void onComplete(Bundle bundle) {
            Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
            UsersAPI usersAPI = new UsersAPI(LoginActivity.this, "YOUR_WEIBO_APP_KEY", token);
            // getUid must be a decimal string; Long.parseLong throws NumberFormatException
            // otherwise.
            usersAPI.show(Long.parseLong(token.getUid()), weiboUserInfoListener);
        }
        @Override
        public void onWeiboException(WeiboException e) {
            // Code 20010 marks a failed Weibo authorization; 20020 below marks a failed profile
            // request.
            ToastUtil.show(LoginActivity.this, "登录失败，错误码20010");
            EventBus.getDefault().post(new LogErrorEvent());
        }
        @Override
        public void onCancel() {
            // Cancel shows no toast but still posts the event so the dialog closes and clicks are
            // re-enabled.
            EventBus.getDefault().post(new LogErrorEvent());
        }
    };

    /**
     * Weibo step two: parses the profile JSON into a User and builds the login parameters from it.
     */
    RequestListener weiboUserInfoListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            Logger.log("devlog", "onComplete: " + response);
            User user = User.parse(response);
            String gender = user.gender;
            // Only "m" maps to 0; any other value, null included, maps to 1.
            int sex = "m".equals(gender) ? 0 : 1;
            String username = user.idstr;
            String nickName = user.screen_name;
            // Keeps the last two characters, e.g. "abcdef" gives "ef"; a location shorter than two
            // characters makes substring throw.
            String location = user.location.substring(user.location.length() - 2);
            String signature = "无个性不签名";
            String imgHeader = user.profile_image_url;
            // Weibo passes 3 as the first argument where QQ passes 4, and the account is the
            // user's idstr.
            UserInfoRequester.request(ApiParams.getInstance().registerUserParams(3, sex, username, nickName, location, signature, imgHeader), LoginActivity.this);
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastUtil.show(LoginActivity.this, "登录失败，错误码20020");
            EventBus.getDefault().post(new LogErrorEvent());
        }
    };

    /**
     * QQ step one: once login completes, builds a UserInfo from tencent's token and requests the
     * profile into qqUserInfoListener.
     */
    IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            UserInfo userInfo = new UserInfo(LoginActivity.this, tencent.getQQToken());
            userInfo.getUserInfo(qqUserInfoListener);
        }

        @Override
        public void onError(UiError uiError) {
            // Code 30010 marks a failed QQ login; 30020 marks a failed profile request.
            ToastUtil.show(LoginActivity.this, "登录失败，错误码30010");
            EventBus.getDefault().post(new LogErrorEvent());
        }

        @Override
        public void onCancel() {
            EventBus.getDefault().post(new LogErrorEvent());
        }
    };

    /**
     * QQ step two: as Weibo's, the profile (a JSONObject) is mapped to login parameters, with the
     * session's openid as the account, and handed to UserInfoRequester. Failure shows code 30020.
     */
    IUiListener qqUserInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // The cast expects the SDK to deliver a JSONObject; optString returns a default
            // instead of throwing for absent keys.
            Logger.log("devlog", "onComplete: " + ((JSONObject) o).toString());
            JSONObject user = (JSONObject) o;
            // Only "男" maps to 0, as Weibo's "m" does.
            int sex = "男".equals(user.optString("gender")) ? 0 : 1;
            UserInfoRequester.request(ApiParams.getInstance().registerUserParams(4, sex, tencent.getQQToken().getOpenId(),
                    user.optString("nickname"), user.optString("city"), "无个性不签名", user.optString("figureurl_qq_2")), LoginActivity.this);
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.show(LoginActivity.this, "登录失败，错误码30020");
            EventBus.getDefault().post(new LogErrorEvent());
        }

        @Override
        public void onCancel() {
            EventBus.getDefault().post(new LogErrorEvent());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the app's location lookup as soon as the login screen is created.
        VocApp.getInstance().startLocation();
        adjustContentForStatusBar();
        // Registration here pairs with the unregister in onDestroy; the three event handlers fire
        // only between the two.
        EventBus.getDefault().register(this);
        PrefsUtil.remove2("last_live_id");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a WeChat click creates wxApi, so it is released only if one happened.
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi.detach();
        }
        weiboAuthListener = null;
        weiboUserInfoListener = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login);
        // Fills the @BindView fields; initListeners dereferences them, so it needs this binding
        // done first.
        ButterKnife.bind(this);
        adjustContentForStatusBar();
        // appKey
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "all");
    }

    @Override
    protected void initListeners() {
        loginButtonWeiXin.setOnClickListener(this);
        loginTvUserAgreement.setOnClickListener(this);
        loginButtonQQ.setOnClickListener(this);
        loginIvPhone.setOnClickListener(this);
        loginButtonWeibo.setOnClickListener(this);

        // loadingDialog is inherited; a new one is made only if none exists yet.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "登录中……");
        }
        // This listener is the only place loginInProgress is reset, so a login that never
        // dismisses the dialog keeps all clicks blocked.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                loginInProgress = false;
            }
        });
    }

    @Override
    protected void initData() {
        StatusBarHelper.with(this).apply(false);
    }

    @Override
    public void onClick(View v) {
        // A second tap during a pending social login is dropped here rather than starting another
        // flow.
        if (loginInProgress) {
            return;
        }
        switch (v.getId()) {
            case R.id.login_tv_user_agreement:
                ActivityNavigator.startActivity(this, UserAgreementActivity.class);
                break;
            case R.id.login_iv_WeiXin:
                showLoadingDialog(0, "登录中……");
                // Social logins store false under is_phone_enter and the phone entry stores true;
                // MainActivity reads a key of that name to pick its first tab.
                PrefsUtil.putBoolean2("is_phone_enter", false);
                loginWeChat();
                loginInProgress = true;
                break;
            case R.id.login_button_Weibo:
                showLoadingDialog(0, "登录中……");
                PrefsUtil.putBoolean2("is_phone_enter", false);
                // The handler is created once and reused, so onActivityResult reaches the same
                // instance that started authorization.
                if (ssoHandler == null && authInfo != null) {
                    ssoHandler = new SsoHandler(LoginActivity.this, authInfo);
                }
                if (ssoHandler != null) {
                    ssoHandler.authorize(weiboAuthListener);
                }
                loginInProgress = true;
                break;
            case R.id.login_iv_QQ:
                showLoadingDialog(0, "登录中……");
                PrefsUtil.putBoolean2("is_phone_enter", false);
                loginQQ();
                loginInProgress = true;
                break;
            case R.id.login_iv_phone:
                // Phone login opens its own screen without the dialog and without setting
                // loginInProgress.
                PrefsUtil.putBoolean2("is_phone_enter", true);
                ActivityNavigator.startActivity(this, PhoneLoginActivity.class);
                break;
        }
    }

    // 微信登录
    private void loginWeChat() {
        wxApi = WXAPIFactory.createWXAPI(  this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Without WeChat installed, posting LogErrorEvent dismisses the dialog, which in turn
        // clears loginInProgress.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show(this, "请先安装微信客服端");
            EventBus.getDefault().post(new LogErrorEvent());
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            wxApi.sendReq(req);
        }
    }

    // QQ登录
    private void loginQQ() {
        // A new Tencent instance is made on each QQ click, and the QQ listeners later read its
        // token.
        tencent = Tencent.createInstance("", this);
        tencent.login(this, "scop", qqLoginListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 登录的请求码
        if (requestCode == 11101) {
            // Any other request code goes to the Weibo SsoHandler, but only if a Weibo click
            // created one.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        } else if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    @Subscribe
    public void onEventMainThread(LoginEvent logInEvent) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(LogOutEvent logOutEvent) {
        finish();
    }

    /**
     * Each failure path posts this event; dismissing the dialog runs the listener that clears
     * loginInProgress.
     */
    @Subscribe
    public void onEventMainThread(LogErrorEvent event) {
        dismissLoadingDialog();
    }
}
