/*
 * Walks the profile editor screen by screen, each run on a paused looper against the stub server.
 * After every save, the test reads the server's stored user map to check the changed field. It
 * also forces a failure by naming a server call in failing, then clears it. Finally it returns to
 * the personal tab and waits for the refreshed values. The second test repeats this flow for the
 * avatar: first with the upload failing, then with it succeeding.
 */
package com.seldenex.starflicker;

import android.app.Dialog;
import android.widget.RadioButton;

import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.views.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: the profile edited from the personal tab's edit icon, field by field. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditProfileTest extends ProfilesTestCase {

    @Test
    public void nicknameSignatureSexAndCityAreSavedOneByOne() {
        // The map is read again after each edit below, with no fresh lookup.
        Map<String, Object> stored = server().state.user(logIn("anna").userID);
        MainActivity main = personalTab();
        click(main, R.id.personal_iv_edit);
        EditPersonalDataActivity edit = follow(main, EditPersonalDataActivity.class);

        typeIn(edit, R.id.edit_data_rl_set_nickname, EditNicknameActivity.class, R.id.edit_nickname_et, "小安");
        assertEquals("小安", stored.get("userName"));
        typeIn(edit, R.id.edit_data_rl_set_signature, EditSignatureActivity.class, R.id.edit_signature_et, "天天开心");
        assertEquals("天天开心", stored.get("signature"));

        click(edit, R.id.edit_data_rl_set_sex);
        EditSexActivity sex = follow(edit, EditSexActivity.class);
        ((RadioButton) sex.findViewById(R.id.edit_sex_rb_woman)).setChecked(true);
        click(sex, R.id.img_right_btn);
        giveBack(sex, edit);
        toastShows("修改成功");
        assertEquals(1, stored.get("gender"));

        click(edit, R.id.edit_data_rl_set_city);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.mypicker)).setCurrentItem(19);
        ((WheelView) picker.findViewById(R.id.propicker)).setCurrentItem(1);
        // Wheel items 19 and 1 are the choice that the test expects to be saved as "深圳".
        picker.findViewById(R.id.txt_confirm).performClick();
        toastShows("修改成功");
        assertEquals("深圳", stored.get("address"));

        // text joins the four views' texts with newlines, in argument order.
        assertEquals("小安\n女\n深圳\n天天开心", text(edit, R.id.edit_data_tv_nickname, R.id.edit_data_tv_sex,
                R.id.edit_data_tv_city, R.id.edit_data_tv_signature));
        // With this call name in failing, confirming the same city again fails and shows "修改失败".
        // Clearing failing lets later calls succeed.
        server().failing.add("bp_um_edit_user");
        click(edit, R.id.edit_data_rl_set_city);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        toastShows("修改失败");
        server().failing.clear();

        edit.finish();
        comeBackTo(main);
        // The personal tab refreshes after an answer that comes back on another thread, so the
        // test waits instead of asserting at once.
        waitFor(() -> text(main, R.id.personal_tv_nickname).equals("小安"));
        assertEquals("天天开心", text(main, R.id.personal_tv_signature));
    }

    @Test
    public void headIsPickedCroppedUploadedAndSaved() throws Exception {
        long me = logIn("anna").userID;
        MainActivity main = personalTab();
        click(main, R.id.personal_iv_edit);
        EditPersonalDataActivity edit = follow(main, EditPersonalDataActivity.class);
        // The first pick runs with uploads failing and shows "头像上传失败"; the second pick, after
        // clearing, succeeds.
        server().failing.add("/upload");
        click(edit, R.id.edit_data_rl_set_head);
        pickPhoto(edit);
        toastShows("头像上传失败");
        server().failing.clear();
        click(edit, R.id.edit_data_rl_set_head);
        pickPhoto(edit);
        toastShows("修改成功");
        String head = (String) server().state.user(me).get("imgUrl");
        assertTrue(head.startsWith("http://img.upload.example:8181/upload/"));
        edit.finish();
        comeBackTo(main);
        // The logged user's avatar is updated only after returning to the main screen, hence the
        // wait.
        waitFor(() -> head.equals(VocApp.getInstance().getLoggedUser().imgUrl));
    }

    /** Opens a text editor from its row, types the text and saves it. */
    private static void typeIn(EditPersonalDataActivity edit, int row, Class<? extends EditNicknameActivity> editor, int input, String text) {
        // The parameter type bounds the editor class, so any screen passed here, such as the
        // signature editor, must extend EditNicknameActivity.
        click(edit, row);
        EditNicknameActivity screen = follow(edit, editor);
        type(screen, input, text);
        click(screen, R.id.img_right_btn);
        giveBack(screen, edit);
        toastShows("修改成功");
    }
}
