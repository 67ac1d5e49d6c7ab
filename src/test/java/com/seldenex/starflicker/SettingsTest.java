/*
 * Covers the settings screen reached from the main screen's personal tab, checked against state
 * the tests write into the stub server's user record and release store. openSettings leads each
 * test from MainActivity to SettingActivity and waits until the bound-phone label holds text. The
 * tests then follow rows to further screens with next, and check toasts, dialogs, local
 * preferences, the push library's stopped field and a downloaded file as well as the server's own
 * state.
 */
package com.seldenex.starflicker;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.UserBean;
import com.seldenex.starflicker.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import cn.jpush.android.api.JPushInterface;
import stubserver.Accounts;

import static com.seldenex.starflicker.LoginTest.idle;
import static com.seldenex.starflicker.LoginTest.next;
import static com.seldenex.starflicker.LoginTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen from the personal tab: its labels, push, log out, bind phone, about us and the version check. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest extends AppTestCase {

    /** Main, started with the logged user, opens settings from its personal tab's row. */
    private static ActivityController<SettingActivity> openSettings(MainActivity main) {
        main.findViewById(R.id.tab_personal).performClick();
        // Lets the tab switch run before the settings row inside that tab is clicked.
        idle(0);
        main.findViewById(R.id.personal_rl_go_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        // Returns only once the bound-phone label holds text, so callers read a screen that has
        // been filled.
        waitFor(() -> ((TextView) settings.get().findViewById(R.id.setting_tv_bind_phone)).getText().length() > 0);
        return settings;
    }

    private static boolean pushStopped() throws Exception {
        // Reads JPushInterface's private stopped flag by reflection; getBoolean takes null as the
        // instance because the field is static.
        java.lang.reflect.Field stopped = JPushInterface.class.getDeclaredField("stopped");
        stopped.setAccessible(true);
        return stopped.getBoolean(null);
    }

    @Test
    public void settingsShowTheServersStateOnEachResumeAndSwitchPush() throws Exception {
        UserBean me = logIn("anchor");
        Map<String, Object> user = server().state.user(me.userID);
        // Authentication 1 and a stored number should show 已认证, mask the middle four digits as
        // 138****5678 and disable the identity row.
        user.put("authentication", 1);
        user.put("phoneNumber", "13812345678");
        ActivityController<SettingActivity> controller = openSettings((MainActivity) StartApp.launch(2));
        SettingActivity settings = controller.get();
        waitFor(() -> "已认证".equals(settings.settingRlIdentityState.getText().toString()));
        assertEquals("138****5678", settings.settingTvBindPhone.getText().toString());
        assertEquals("当前版本1.0", settings.settingTvVersion.getText().toString());
        assertFalse(settings.rlIdentityAuthentication.isEnabled());

        // Changing the server record to 2, then pausing and resuming, checks that the screen
        // fetches again on resume: 认证失败 and the row enabled again.
        user.put("authentication", 2);
        controller.pause().resume();
        waitFor(() -> "认证失败".equals(settings.settingRlIdentityState.getText().toString()));
        assertTrue(settings.rlIdentityAuthentication.isEnabled());

        // Each toggle writes receive_message and stops or resumes push; each read's default is the
        // opposite of the expected value, so a missing write fails.
        settings.tbtnPushSwitch.performClick();
        assertFalse(PrefsUtil.getBoolean("receive_message", true));
        assertTrue(pushStopped());
        settings.tbtnPushSwitch.performClick();
        assertTrue(PrefsUtil.getBoolean("receive_message", false));
        assertFalse(pushStopped());
    }

    @Test
    public void logOutShowsLoginNowAndAtTheNextStart() {
        logIn("anchor");
        MainActivity main = (MainActivity) StartApp.launch(2);
        SettingActivity settings = openSettings(main).get();
        settings.settingTvLogOut.performClick();
        // Logging out finishes both screens, opens LoginActivity and clears the stored
        // logged_user.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertTrue(next(settings) instanceof LoginActivity);
        assertEquals("", PrefsUtil.getString("logged_user", ""));

        // Rerunning the application's onCreate acts as a fresh start, and launching must then land
        // on login because no logged user is stored.
        VocApp.getInstance().onCreate();
        assertTrue(StartApp.launch(2) instanceof LoginActivity);
    }

    private static void bindNumber(BindPhoneActivity bind, String number) {
        bind.phoneLoginPhoneNumber.setText(number);
        bind.phoneLoginGetPhoneCode.performClick();
        // The stub account store keeps codes under the number with the 0086 prefix; waiting for
        // that key ensures the code request arrived before the code is typed.
        Map<String, String> codes = Accounts.store(server()).smsCodes;
        waitFor(() -> codes.containsKey("0086" + number));
        bind.phoneLoginPhoneCode.setText(codes.get("0086" + number));
        bind.phoneLoginEnter.performClick();
    }

    @Test
    public void accountSecurityBindsAPhoneNumberNoOtherUserHolds() {
        UserBean me = logIn("anchor");
        // Another user already holds 13900000000, so the first bind attempt must be refused with
        // the 该手机号已注册! toast.
        server().state.newUser(2, "13900000000", "other").put("phoneNumber", "13900000000");
        SettingActivity settings = openSettings((MainActivity) StartApp.launch(2)).get();
        settings.settingRlSecurityAccount.performClick();
        SecurityAccountActivity security = (SecurityAccountActivity) next(settings);
        assertEquals("未绑定", security.bindPhoneTvPhoneNumber.getText().toString());
        assertEquals("安全等级：低", security.bindPhoneTvGrade.getText().toString());
        security.bindPhoneRlBind.performClick();
        BindPhoneActivity bind = (BindPhoneActivity) next(security);
        assertTrue(shown(bind).contains("手机绑定"));

        bindNumber(bind, "13900000000");
        waitFor(() -> "该手机号已注册!".equals(ShadowToast.getTextOfLatestToast()));
        // Lets a minute of main-looper time pass before the second number asks for its code.
        idle(60000);
        bindNumber(bind, "13812345678");
        waitFor(() -> "绑定手机成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful bind shows on the security screen, on the settings screen behind it and in
        // the server record; two seconds later the bind screen has finished.
        assertEquals("138****5678", security.bindPhoneTvPhoneNumber.getText().toString());
        assertEquals("安全等级：高", security.bindPhoneTvGrade.getText().toString());
        assertEquals("138****5678", settings.settingTvBindPhone.getText().toString());
        assertEquals("13812345678", server().state.user(me.userID).get("phoneNumber"));
        idle(2000);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void settingsOpenAboutUs() {
        logIn("anchor");
        SettingActivity settings = openSettings((MainActivity) StartApp.launch(2)).get();
        settings.settingRlAbout.performClick();
        // The about screen must show its title and the app version 1.0.
        String about = shown(next(settings));
        assertTrue(about.contains("关于我们") && about.contains("版本号 1.0"));
    }

    @Test
    public void versionRowDownloadsAndInstallsANewerVersion() throws Exception {
        logIn("anchor");
        SettingActivity settings = openSettings((MainActivity) StartApp.launch(2)).get();
        settings.settingRlGetVersion.performClick();
        // With the store's release not newer than 1.0, the row only toasts that the app is
        // current.
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        Accounts.Store release = Accounts.store(server());
        // Raising the release to version code 2 makes the same row offer an update whose tips text
        // becomes the dialog content.
        release.versionCode = 2;
        release.versionName = "1.1";
        release.tips = "1.1：直播间支持连麦";
        // A 200000-byte APK filled from a Random seeded with 7 gives fixed content to compare with
        // the downloaded file.
        release.apk = new byte[200000];
        new Random(7).nextBytes(release.apk);
        settings.settingRlGetVersion.performClick();
        waitFor(() -> settings.versionDialog != null && settings.versionDialog.isShowing());
        assertEquals("1.1：直播间支持连麦", settings.versionDialog.getContentView().getText().toString());
        settings.versionDialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The progress dialog closes at 100% when the download ends; an ACTION_VIEW intent with
        // the APK MIME type then points at the saved file, whose bytes must equal the release's.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.progressview)).getText().toString());
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(release.apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}
