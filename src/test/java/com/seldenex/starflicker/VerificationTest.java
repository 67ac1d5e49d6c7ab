package com.seldenex.starflicker;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;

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
    public void anIncompleteFormIsRefusedFieldByField() {
        logIn("anna");
        IdentityAuthenticationActivity form = Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup().get();
        waitFor(() -> true);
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
