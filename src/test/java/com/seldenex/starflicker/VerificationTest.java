/*
 * Walks the identity form from two entry points. The first test starts from a user the server
 * marks with authentication 2 and a reason, and goes through settings. It binds a phone with the
 * SMS code the server recorded, picks a zone, and uploads both ID photos after one failed and one
 * cancelled try. It then submits and sees the stored value become 3. The second test reaches the
 * form from the go-live refusal dialog and submits it incomplete, checking the toast for each
 * missing field in turn. chooseZone is shared by both tests.
 */
package com.seldenex.starflicker;


import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 6: identity verification, from settings and from the go-live refusal. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VerificationTest extends ProfilesTestCase {

    /** Picks the `index`-th zone in the zone list the form opened, and goes back. */
    private static void chooseZone(IdentityAuthenticationActivity form, int index) {
        click(form, R.id.identity_authentication_ll_select_city);
        ChooseCityActivity zones = follow(form, ChooseCityActivity.class);
        // Waits for the zone list to load past two items before clicking.
        waitFor(() -> zones.focusLiveRecyclerview.getAdapter().getItemCount() > 2);
        // Rows are offset by one, so index 0 clicks the adapter's second row.
        row(zones.focusLiveRecyclerview, index + 1).performClick();
        // After the pick it backs out of the list, and giveBack returns to the form.
        zones.onBackPressed();
        giveBack(zones, form);
    }

    @Test
    public void aRefusedUserSubmitsAgainFromSettings() throws Exception {
        Map<String, Object> stored = server().state.user(logIn("anna").userID);
        // The form later shows this message after its refusal-reason prefix.
        stored.put("authentication", 2);
        stored.put("authenticationMsg", "照片不清晰");
        MainActivity main = personalTab();
        // The app's logged-in user must pick up the stored value before settings is opened.
        waitFor(() -> VocApp.getInstance().getLoggedUser().authentication == 2);
        click(main, R.id.personal_rl_go_setting);
        SettingActivity settings = follow(main, SettingActivity.class);
        // Waits for the identity row to become enabled before clicking it.
        waitFor(() -> settings.findViewById(R.id.setting_rl_identity_authentication).isEnabled());
        click(settings, R.id.setting_rl_identity_authentication);
        IdentityAuthenticationActivity form = follow(settings, IdentityAuthenticationActivity.class);
        assertEquals("未通过原因：照片不清晰", text(form, R.id.identity_authentication_tv_msg));

        type(form, R.id.identity_authentication_et_name, "安娜");
        click(form, R.id.identity_authentication_input_phone);
        BindPhoneActivity bind = follow(form, BindPhoneActivity.class);
        type(bind, R.id.phone_login_phone_number, "13800138000");
        click(bind, R.id.phone_login_get_phone_code);
        // The server keeps sent codes keyed by 0086 followed by the number, so 13800138000 is
        // stored as 008613800138000.
        Map<String, String> codes = Accounts.store(server()).smsCodes;
        waitFor(() -> codes.containsKey("008613800138000"));
        type(bind, R.id.phone_login_phone_code, codes.get("008613800138000"));
        click(bind, R.id.phone_login_enter);
        // The bind screen finishes once the code is accepted, and giveBack then returns to the
        // form.
        waitFor(bind::isFinishing);
        giveBack(bind, form);
        type(form, R.id.identity_authentication_et_apply_number, "A0001");
        PrefsUtil.putInt("city_number", 5); // a zone picked while the list was longer
        // With a stored pick of 5, choosing index 2 must still show 广东省 on the form.
        chooseZone(form, 2);
        assertEquals("广东省", text(form, R.id.identity_authentication_tv_city));
        // Uploads fail while /upload is in the failing set, so this first front photo ends with
        // the retry toast.
        server().failing.add("/upload");
        click(form, R.id.identity_authentication_iv_ID_one);
        pickPhoto(form);
        toastShows("证件照上传失败，请重新选择");
        server().failing.clear();
        click(form, R.id.identity_authentication_iv_ID_one);
        pickPhoto(form);
        // The stored URL starts with http: only after an upload succeeds.
        waitFor(() -> form.frontImageUrl.startsWith("http:"));
        click(form, R.id.identity_authentication_iv_ID_two);
        // Calling pickPhoto with 0 leaves the back photo unset, as the null check shows.
        pickPhoto(form, 0);
        assertNull(form.backImageUrl);
        click(form, R.id.identity_authentication_iv_ID_two);
        pickPhoto(form);
        // Clicking the front photo while the back one is uploading must still leave two different
        // URLs, as checked next.
        click(form, R.id.identity_authentication_iv_ID_one); // while the second photo uploads
        waitFor(() -> form.backImageUrl.startsWith("http:"));
        assertTrue(form.frontImageUrl.startsWith("http:") && !form.frontImageUrl.equals(form.backImageUrl));
        type(form, R.id.identity_authentication_et_describe, "唱歌");
        click(form, R.id.identity_authentication_btn_submit);
        toastShows("已提交认证");
        // After the submission the server holds 3 for this user.
        assertEquals(3, stored.get("authentication"));
        // The form finishes only after two more seconds have passed.
        secondsPass(2);
        assertTrue(form.isFinishing());

        comeBackTo(settings);
        // Back in settings, the identity state label must change to show the review state.
        waitFor(() -> text(settings, R.id.setting_rl_identity_state).equals("审核中"));
    }

    @Test
    public void fromTheGoLiveRefusalAnIncompleteFormIsRefusedFieldByField() {
        logIn("anna");
        CreateLiveActivity setup = GoLiveTest.openSetup().get();
        GoLiveTest.start(setup, "第一次");
        // Clicks the refusal dialog's button by its label text.
        GoLiveTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去认证");
        // Set before the form opens, so the form's user fetch fails; the fields are then filled by
        // hand.
        server().failing.add("bp_mp_get_user_main");
        IdentityAuthenticationActivity form = follow(setup, IdentityAuthenticationActivity.class);
        // Submitting with nothing filled gives the first refusal. Each later submit stops at the
        // next missing field: name, then zone, then photo.
        click(form, R.id.identity_authentication_btn_submit);
        toastShows("请填写真实姓名");
        type(form, R.id.identity_authentication_et_name, "安娜");
        type(form, R.id.identity_authentication_et_phone, "13800138000");
        type(form, R.id.identity_authentication_et_apply_number, "A0001");
        click(form, R.id.identity_authentication_btn_submit);
        toastShows("请选择赛区");
        chooseZone(form, 0);
        click(form, R.id.identity_authentication_btn_submit);
        toastShows("请选择证件合照");
        // Choosing the second photo before the first one is refused.
        click(form, R.id.identity_authentication_iv_ID_two);
        toastShows("请先选择第一张照片");
    }
}
