/*
 * Drives the live setup screen against the stub server, with the main looper paused. The helpers
 * log in a verified anchor, open the setup screen from the main screen's button, tap views and
 * settle the looper, and start a live until the loading dialog closes or an activity is started.
 * The tests cover location, cover upload, recording and share toggles, creating and then editing
 * one channel, a WeChat pre-share round trip, and the refusals for a bad title, an unverified user
 * and an unknown saved channel.
 */
package com.seldenex.starflicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.seldenex.starflicker.bean.LiveChannelInfoBean;
import com.seldenex.starflicker.bean.UserBean;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.views.cropimage.CropImage;
import com.seldenex.starflicker.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting up and starting a live from the main screen's go-live button (CreateLiveActivity). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GoLiveTest extends AppTestCase {

    /** A logged-in anchor whose identity the server has verified. */
    static UserBean anchor() {
        // Logging in restarts the application with this user; the server-side "authentication"
        // value of 1 is what the setup screen's verification check reads.
        UserBean user = logIn("主播");
        user.imgUrl = ""; // no avatar, as the server's user answers it
        server().state.user(user.userID).put("authentication", 1);
        return user;
    }

    /** The setup screen, opened from the main screen's go-live button. */
    static ActivityController<CreateLiveActivity> openSetup() {
        // AppUtil.isDoubleClick500 drops a tap within 500 ms of the last, on the wall clock
        LockSupport.parkNanos(600_000_000L);
        // Idling one second of looper time lets the delayed posts of the main screen's setup run
        // before the tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(main.findViewById(R.id.tab_live));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateLiveActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CreateLiveActivity> setup = Robolectric.buildActivity(CreateLiveActivity.class, next).setup();
        // The condition holds at once, so this only idles the main looper a single time.
        waitFor(() -> true);
        return setup;
    }

    /** A tap, then what it posted (ButterKnife takes the next click after that). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view under root that shows text. */
    static void clickText(View root, String text) {
        // No return follows a match, so every view under root that shows the text is clicked, not
        // only the first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    static void install(String packageName) {
        // A package known to the shadow package manager is what the setup screen's installed-app
        // checks find.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Types the title and taps "开启直播"; returns the activity it opens, or null. */
    static Intent start(CreateLiveActivity setup, String title) {
        ((TextView) setup.findViewById(R.id.et_live_name)).setText(title);
        // The latest dialog after the tap is taken to be the loading dialog. The wait ends when it
        // closes or when an activity has started; the result is null if nothing was started.
        setup.findViewById(R.id.btn_start_live).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing() || shadowOf(setup).peekNextStartedActivity() != null);
        return shadowOf(setup).getNextStartedActivity();
    }

    @Test
    public void setUpTakesLocationCoverRecordAndOneShare() throws Exception {
        anchor();
        CreateLiveActivity setup = openSetup().get();
        TextView location = setup.findViewById(R.id.tv_location);
        // The location label starts filled in. The first tap blanks it to a single space, and the
        // second tap restores it.
        assertEquals("深圳市", location.getText().toString());
        tap(location);
        assertEquals(" ", location.getText().toString());
        tap(location);
        assertEquals("深圳市", location.getText().toString());

        // cover: gallery, then the crop screen, then the upload
        tap(setup.findViewById(R.id.iv_live_cover));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_more_menu_chose_from_gallery));
        // A 300×200 PNG in the cache stands in as the gallery pick.
        File picked = new File(setup.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the gallery request makes the screen start the crop screen for a result, which
        // is read next.
        shadowOf(setup).receiveResult(shadowOf(setup).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropping = shadowOf(setup).getNextStartedActivityForResult().intent;
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropping).setup().get();
        clickText(crop.getWindow().getDecorView(), "保存");
        // The crop result goes back to the setup screen, which uploads the cover and stores its
        // URL under "last_live_cover".
        shadowOf(setup).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> !PrefsUtil.getString("last_live_cover", "").isEmpty());
        String cover = PrefsUtil.getString("last_live_cover", "");
        assertTrue(cover, cover.startsWith("http://img.upload.example:8181/upload/"));
        try (InputStream in = new URL(cover).openStream()) {
            assertEquals(0xFF, in.read()); // served back: the compressed JPEG
        }

        ToggleButton record = setup.findViewById(R.id.tbtn_record_switch);
        tap(record);
        assertEquals("录像开启", ShadowToast.getTextOfLatestToast());

        ToggleButton wechat = setup.findViewById(R.id.tbtn_share_wxfriend);
        // With WeChat not installed, the toggle is refused and stays unchecked.
        tap(wechat);
        assertFalse(wechat.isChecked());
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        install("com.sina.weibo");
        ToggleButton weibo = setup.findViewById(R.id.tbtn_share_weibo);
        // After both apps are installed, checking WeChat and then Weibo leaves only Weibo checked:
        // one share at a time.
        tap(wechat);
        tap(weibo);
        assertTrue(weibo.isChecked());
        assertFalse(wechat.isChecked());
    }

    @Test
    public void firstLiveCreatesTheChannelAndALaterOneEditsIt() {
        anchor();
        // WeChat is installed first, so its share toggle stays on.
        install("com.tencent.mm");
        ActivityController<CreateLiveActivity> controller = openSetup();
        CreateLiveActivity setup = controller.get();
        tap(setup.findViewById(R.id.tbtn_record_switch));
        tap(setup.findViewById(R.id.tbtn_share_wxfriend));
        // With WeChat sharing on, the started activity is the WeChat share rather than the room.
        Intent wechat = start(setup, "周末直播");

        // the WeChat pre-share comes back through WXEntryActivity, then the room opens
        controller.pause().stop();
        // WXEntryActivity shows no toast for share answers, so the success toast comes through the
        // callback the setup screen registered.
        Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Resuming the setup screen after the share opens the live room.
        controller.restart().start().resume();
        Intent live = shadowOf(setup).getNextStartedActivity();
        LiveChannelInfoBean channel = (LiveChannelInfoBean) live.getSerializableExtra("channel_info");
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        Map<String, Object> stored = server().state.channels.get(Long.parseLong(channel.liveID));
        assertEquals("周末直播", stored.get("liveName"));
        assertEquals("深圳市", stored.get("location"));
        assertEquals(true, stored.get("record"));
        // The push address embeds the channel's live id after "/live/s".
        assertTrue(channel.pushAddr.contains("/live/s" + channel.liveID));

        // the next visit restores the title and edits the same channel
        CreateLiveActivity again = openSetup().get();
        assertEquals("周末直播", ((TextView) again.findViewById(R.id.et_live_name)).getText().toString());
        // An empty title is saved as the screen's default title, on the same channel; the server
        // still holds exactly one channel.
        Intent second = start(again, "");
        assertEquals(channel.liveID, ((LiveChannelInfoBean) second.getSerializableExtra("channel_info")).liveID);
        assertEquals(1, server().state.channels.size());
        assertEquals("明星面对面，直播随心看！", stored.get("liveName"));
        assertEquals(true, stored.get("live"));
    }

    @Test
    public void titleRuleAndRefusals() {
        // This user has no verification on the server, so starting a live is refused with an offer
        // to verify.
        logIn("新人");
        CreateLiveActivity setup = openSetup().get();
        ((TextView) setup.findViewById(R.id.et_live_name)).setText("今晚见!");
        // The "!" counts as punctuation, so the title is rejected with a toast before any request
        // is made.
        tap(setup.findViewById(R.id.btn_start_live));
        assertEquals("不能包含标点或表情符号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, start(setup, "第一次"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        clickText(offer.getWindow().getDecorView(), "去认证");
        assertEquals(IdentityAuthenticationActivity.class.getName(),
                shadowOf(setup).getNextStartedActivity().getComponent().getClassName());

        // A saved live id the server does not know makes the next start fail with "直播间不存在", and no
        // channel is created.
        PrefsUtil.putString2("last_live_id", "999");
        CreateLiveActivity editing = openSetup().get();
        assertEquals(null, start(editing, "第二次"));
        StringBuilder shown = new StringBuilder();
        StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains("直播间不存在"));
        assertTrue(server().state.channels.isEmpty());
    }
}
