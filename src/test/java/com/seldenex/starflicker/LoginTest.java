/*
 * Drives the splash, login and agreement screens under Robolectric with a paused main looper, so
 * each screen change and delayed task happens only when a test idles the looper or waits. Screens
 * are chained by taking the intent each activity started and building the next activity from it,
 * and results come back through the shadows' receiveResult. The stub server's account store and
 * user state supply the adverts and SMS codes and are checked after each sign-in. Two system
 * properties steer the WeChat and QQ stubs; the @After method clears them so one test's setting
 * cannot reach the next.
 */
package com.seldenex.starflicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.UserBean;
import com.seldenex.starflicker.fragment.PersonalFragment;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start (splash advert), the four ways to log in, what a login leaves, and the user agreement. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest extends AppTestCase {

    @After
    public void signInSettings() {
        System.clearProperty("stub.wechat.code");
        System.clearProperty("stub.qq.openid");
    }

    /**
     * Pops the intent the given activity started last and hands it to StartApp.start to build the
     * screen it names. It must be called in the same order the screens were started.
     */
    static Activity next(Activity from) {
        return StartApp.start(shadowOf(from).getNextStartedActivity());
    }

    /**
     * The looper is paused, so posted delays and countdowns advance only by the given number of
     * milliseconds passed here; idle(0) runs only what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Gathers every text under the activity's decor view into one string, so checks can use
     * contains without knowing the layout.
     */
    static String shown(Activity activity) {
        StringBuilder sb = new StringBuilder();
        StartApp.texts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * The splash gets its click listener only after the advert reply has come back, so waiting for
     * it makes later clicks on the image reach the advert.
     */
    private static SplashActivity splashWithAdReply() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.advertisementImg.hasOnClickListeners());
        return splash;
    }

    @Test
    public void splashShowsTheCachedAdvertWithItsCountdown() {
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("imageUrl", "http://img.upload.example:8181/ad/spring.png");
        ad.put("key", "www.example.org/spring");
        ad.put("waitTime", 3);
        Accounts.store(server()).startAds.add(ad);
        // First launch: the image is only cached, and the splash goes on after its delay.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first launch only downloads and records the advert URL in preferences; waiting for
        // that value shows it is cached for the next launch.
        waitFor(() -> "http://img.upload.example:8181/ad/spring.png".equals(PrefsUtil.getString("advertisement_url", "")));
        idle(1500);
        assertEquals(View.GONE, first.advertisementRl.getVisibility());
        assertTrue(next(first) instanceof LoginActivity);

        // The second launch finds the cached advert and shows it with a countdown text of one
        // digit, such as " 3 | 跳过 ".
        SplashActivity splash = splashWithAdReply();
        idle(1500);
        assertEquals(View.VISIBLE, splash.advertisementRl.getVisibility());
        assertTrue(splash.advertisementTv.getText().toString().matches(" \\d \\| 跳过 "));
        splash.advertisementImg.performClick();
        WebActivity web = (WebActivity) next(splash);
        assertEquals("http://www.example.org/spring", web.getIntent().getStringExtra("to_load_url"));
        web.finish();
        // Closing the web page must still carry the user on to login instead of back to the
        // splash.
        assertTrue(next(web) instanceof LoginActivity);

        splash = splashWithAdReply();
        idle(1500);
        // Tapping the countdown text skips the rest of the advert; idle(0) lets the posted move to
        // the next screen run.
        splash.advertisementTv.performClick();
        idle(0);
        assertTrue(next(splash) instanceof LoginActivity);

        splash = splashWithAdReply();
        idle(1500);
        // 4000 ms more runs past the whole countdown, so the splash must finish and open login
        // with no tap.
        idle(4000);
        assertTrue(splash.isFinishing());
        assertTrue(next(splash) instanceof LoginActivity);
    }

    @Test
    public void phoneLoginChecksTheSmsCodeAndRegistersTheNumber() {
        server();
        Activity login = StartApp.launch(2);
        login.findViewById(R.id.login_iv_phone).performClick();
        PhoneLoginActivity phone = (PhoneLoginActivity) next(login);
        phone.phoneLoginChooseCountry.performClick();
        CountryActivity countries = (CountryActivity) next(phone);
        ListView list = (ListView) countries.findViewById(R.id.country_lv);
        // Row 1 of the country list is the one that the assertion below expects to read "+852
        // 中国香港".
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The country screen is not really a child of the phone screen here, so its result code
        // and intent are passed back by hand, as onActivityResult would get them.
        shadowOf(phone).receiveResult(shadowOf(phone).getNextStartedActivityForResult().intent,
                shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+852  中国香港", phone.phoneLoginChooseCountry.getText().toString());

        phone.phoneLoginPhoneNumber.setText("61234567");
        phone.phoneLoginGetPhoneCode.performClick();
        Map<String, String> codes = Accounts.store(server()).smsCodes;
        waitFor(() -> phone.phoneLoginGetPhoneCode.getText().toString().endsWith("s后重试"));
        // The server keys the code by "00" plus the country number plus the phone number, so +852
        // and 61234567 become "0085261234567".
        String code = codes.get("0085261234567");
        idle(3000);
        // After 3000 ms of idling the button must read exactly 57 seconds left, which ties the
        // test to the countdown's start and tick.
        assertEquals("57s后重试", phone.phoneLoginGetPhoneCode.getText().toString());

        // Chooses a code that cannot be the real one: if the server sent "1234", "4321" is typed,
        // otherwise "1234".
        phone.phoneLoginPhoneCode.setText(code.equals("1234") ? "4321" : "1234");
        phone.phoneLoginEnter.performClick();
        waitFor(() -> "验证码不匹配".equals(ShadowToast.getTextOfLatestToast()));
        phone.phoneLoginPhoneCode.setText(code);
        phone.phoneLoginEnter.performClick();
        waitFor(() -> phone.isFinishing());
        assertTrue(login.isFinishing());
        MainActivity main = (MainActivity) next(phone);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(PersonalFragment.class.getSimpleName()).isVisible());
        // regType 2 marks this registration as a phone one, as the server saved it for the logged
        // user id.
        Map<String, Object> user = server().state.user(VocApp.userId);
        assertEquals("61234567", user.get("phoneNumber"));
        assertEquals(2, user.get("regType"));
    }

    /** Clicks a sign-in button on a new login screen and follows it to the main screen. */
    private static MainActivity signIn(int button) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        // The WeChat button first opens one more screen, which must be started through next before
        // the login screen can finish; the other buttons finish it directly.
        if (button == R.id.login_iv_WeiXin) {
            idle(0);
            next(login);
        }
        waitFor(() -> login.isFinishing());
        return (MainActivity) next(login);
    }

    @Test
    public void weiboWeChatAndQqSignInTheirAccounts() {
        server();
        // The WeChat stub hands back this code, and the server records the user's regValue as
        // "wx-" joined to it.
        System.setProperty("stub.wechat.code", "code-for-amy");
        signIn(R.id.login_button_Weibo);
        Map<String, Object> weibo = server().state.user(VocApp.userId);
        assertEquals("1000001", weibo.get("regValue"));
        assertEquals("微博用户", weibo.get("userName"));
        assertEquals("深圳", weibo.get("address"));
        signIn(R.id.login_iv_WeiXin);
        assertEquals("wx-code-for-amy", server().state.user(VocApp.userId).get("regValue"));
        signIn(R.id.login_iv_QQ);
        Map<String, Object> qq = server().state.user(VocApp.userId);
        assertEquals("stub-qq-openid-1000003", qq.get("regValue"));
        assertEquals("QQ用户", qq.get("userName"));
        // The same Weibo account signs in again as its user.
        signIn(R.id.login_button_Weibo);
        assertEquals(weibo.get("userID"), server().state.user(VocApp.userId).get("userID"));
        // Weibo, WeChat and QQ made three users; the second Weibo sign-in matched its old user and
        // added none.
        assertEquals(3, server().state.users.size());
    }

    @Test
    public void cancelledOrRefusedWeChatSignInClosesTheLoadingDialog() {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_iv_WeiXin).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idle(0);
        // The started WeChat intent is taken off the queue and never run, so the only answer comes
        // from the cancel response built below.
        shadowOf(login).getNextStartedActivity();
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle answer = new Bundle();
        cancel.toBundle(answer);
        // Sends the cancel response to WXEntryActivity as WeChat would, packed into the intent's
        // extras.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(answer)).setup();
        idle(0);
        assertFalse(loading.isShowing());

        // A code WeChat's sign-in service refuses.
        System.setProperty("stub.wechat.code", "");
        login.findViewById(R.id.login_iv_WeiXin).performClick();
        idle(0);
        next(login);
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        // Neither the cancelled nor the refused sign-in may leave a user on the server.
        assertTrue(server().state.users.isEmpty());
    }

    @Test
    public void loginStoresTheUserSoTheNextStartOpensMain() {
        server();
        signIn(R.id.login_button_Weibo);
        UserBean user = VocApp.getInstance().getLoggedUser();
        // After login the device id is the user id as a string, and userId holds the same value.
        assertEquals(String.valueOf(user.userID), VocApp.deviceId);
        assertEquals(VocApp.deviceId, VocApp.userId);
        assertTrue(PrefsUtil.getBoolean("user_enter_state", false));
        assertFalse(PrefsUtil.getBoolean("is_first_enter_apps", true));

        // Clears both statics and runs the application's onCreate again, as a fresh start would;
        // the asserts show userId is read back from what the login stored.
        VocApp.deviceId = VocApp.userId = null;
        VocApp.getInstance().onCreate();
        assertEquals(String.valueOf(user.userID), VocApp.userId);
        // With the stored login, a fresh launch lands on the main screen instead of login.
        assertTrue(StartApp.launch(2) instanceof MainActivity);
    }

    @Test
    public void refusedRegistrationShowsItsToastAndClosesTheLoadingDialog() {
        server();
        // An empty openid makes the QQ registration incomplete, so the server refuses it with
        // "注册信息不全".
        System.setProperty("stub.qq.openid", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_iv_QQ).performClick();
        waitFor(() -> "注册信息不全".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertFalse(PrefsUtil.getBoolean("user_enter_state", false));
    }

    @Test
    public void loginScreenOpensTheUserAgreement() {
        Activity login = StartApp.launch(2);
        login.findViewById(R.id.login_tv_user_agreement).performClick();
        Activity agreement = next(login);
        assertTrue(agreement instanceof UserAgreementActivity);
        assertTrue(shown(agreement).contains("星烁直播用户协议"));
    }
}
