package com.seldenex.starflicker;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.seldenex.starflicker.base.VocApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: identity verification, from settings and from the go-live refusal. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VerificationTest extends ProfilesTestCase {

    /** Picks the `index`-th zone in the zone list the form opened, and goes back. */
    private static void chooseZone(IdentityAuthenticationActivity form, int index) {
        form.findViewById(R.id.identity_authentication_ll_select_city).performClick();
        ChooseCityActivity zones = follow(form, ChooseCityActivity.class);
        waitFor(() -> zones.focusLiveRecyclerview.getAdapter().getItemCount() > 2);
        zones.focusLiveRecyclerview.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
        zones.onBackPressed();
        giveBack(zones, form);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aRefusedUserSubmitsAgainFromSettings() throws Exception {
        Map<String, Object> stored = server().state.user(logIn("anna").userID);
        stored.put("authentication", 2);
        stored.put("authenticationMsg", "照片不清晰");
        MainActivity main = personalTab();
        waitFor(() -> VocApp.getInstance().getLoggedUser().authentication == 2);
        main.findViewById(R.id.personal_rl_go_setting).performClick();
        SettingActivity settings = follow(main, SettingActivity.class);
        waitFor(() -> settings.findViewById(R.id.setting_rl_identity_authentication).isEnabled());
        settings.findViewById(R.id.setting_rl_identity_authentication).performClick();
        IdentityAuthenticationActivity form = follow(settings, IdentityAuthenticationActivity.class);
        assertTrue(shown(form).contains("未通过原因：照片不清晰"));

        type(form, R.id.identity_authentication_et_name, "安娜");
        form.findViewById(R.id.identity_authentication_input_phone).performClick();
        BindPhoneActivity bind = follow(form, BindPhoneActivity.class);
        type(bind, R.id.phone_login_phone_number, "13800138000");
        bind.findViewById(R.id.phone_login_get_phone_code).performClick();
        Map<String, String> codes = Accounts.store(server()).smsCodes;
        waitFor(() -> codes.containsKey("008613800138000"));
        type(bind, R.id.phone_login_phone_code, codes.get("008613800138000"));
        bind.findViewById(R.id.phone_login_enter).performClick();
        waitFor(bind::isFinishing);
        giveBack(bind, form);
        type(form, R.id.identity_authentication_et_apply_number, "A0001");
        chooseZone(form, 2);
        assertEquals("广东省", text(form, R.id.identity_authentication_tv_city));
        form.findViewById(R.id.identity_authentication_iv_ID_one).performClick();
        pickPhoto(form);
        waitFor(() -> form.frontImageUrl.startsWith("http:"));
        form.findViewById(R.id.identity_authentication_iv_ID_two).performClick();
        pickPhoto(form);
        waitFor(() -> form.backImageUrl.startsWith("http:"));
        type(form, R.id.identity_authentication_et_describe, "唱歌");
        form.findViewById(R.id.identity_authentication_btn_submit).performClick();
        toastShows("已提交认证");
        assertEquals(3, stored.get("authentication"));
        secondsPass(2);
        assertTrue(form.isFinishing());

        comeBackTo(settings);
        waitFor(() -> text(settings, R.id.setting_rl_identity_state).equals("审核中"));
    }

    @Test
    public void fromTheGoLiveRefusalAnIncompleteFormIsRefusedFieldByField() {
        logIn("anna");
        CreateLiveActivity setup = GoLiveTest.openSetup().get();
        GoLiveTest.start(setup, "第一次");
        GoLiveTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去认证");
        IdentityAuthenticationActivity form = follow(setup, IdentityAuthenticationActivity.class);
        form.findViewById(R.id.identity_authentication_btn_submit).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.identity_authentication_et_name, "安娜");
        ((TextView) form.findViewById(R.id.identity_authentication_et_phone)).setText("13800138000");
        type(form, R.id.identity_authentication_et_apply_number, "A0001");
        form.findViewById(R.id.identity_authentication_btn_submit).performClick();
        assertEquals("请选择赛区", ShadowToast.getTextOfLatestToast());
        chooseZone(form, 0);
        form.findViewById(R.id.identity_authentication_btn_submit).performClick();
        assertEquals("请选择证件合照", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.identity_authentication_iv_ID_two).performClick();
        assertEquals("请先选择第一张照片", ShadowToast.getTextOfLatestToast());
    }
}
