package com.seldenex.starflicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.views.cropimage.CropImage;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the profile, recording and verification tests share: moving between screens as a user does. */
public abstract class ProfilesTestCase extends AppTestCase {

    @Before
    public void noToastYet() {
        ToastUtil.toast = null;
    }

    /** MainActivity with the personal tab chosen. */
    static MainActivity personalTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        controllers.put(main, controller);
        click(main, R.id.tab_personal);
        waitFor(() -> true);
        return main;
    }

    /** The intent as its starter sent it and the controller of each screen `follow` started. */
    private static final Map<Activity, Intent> requests = new WeakHashMap<>();
    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    /** The user comes back to `screen` from a screen it opened. */
    static void comeBackTo(Activity screen) {
        controllers.get(screen).pause().resume();
        waitFor(() -> true);
    }

    /** The screen `from` started last, which must be a `cls`, started and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.resolveActivity(from.getPackageManager()).getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, new Intent(intent)).setup();
        T activity = controller.get();
        controllers.put(activity, controller);
        requests.put(activity, intent);
        waitFor(() -> true);
        return activity;
    }

    /** Hands the result `child` finished with back to `parent`, which started it for a result. */
    static void giveBack(Activity child, Activity parent) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(requests.get(child), shadow.getResultCode(), shadow.getResultIntent());
        waitFor(() -> true);
    }

    /** A photo picked in the gallery from `screen`'s picture menu, then cropped (保存). */
    static void pickPhoto(Activity screen) throws Exception {
        pickPhoto(screen, 1);
    }

    /** As pickPhoto, leaving the crop screen by its `button`: 0 取消, 1 保存. */
    static void pickPhoto(Activity screen, int button) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_more_menu_chose_from_gallery).performClick();
        File photo = new File(AppUtil.getImageDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        CropImage crop = follow(screen, CropImage.class);
        ViewGroup bar = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(1)).getChildAt(button).performClick();
        giveBack(crop, screen);
    }

    /** Lets `seconds` pass on the main thread's clock. */
    static void secondsPass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs until the toast `text` shows, then forgets the toasts. */
    static void toastShows(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The row at the list's adapter position, scrolled into sight. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> true);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A swipe up to the list's end. */
    static void swipeUp(RecyclerView list) {
        list.scrollBy(0, 100000);
        waitFor(() -> true);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The texts of the views `ids` of a screen, one a line. */
    static String text(Activity screen, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(sb.length() > 0 ? "\n" : "").append(((TextView) screen.findViewById(id)).getText());
        }
        return sb.toString();
    }

    /** An ended channel of `userID` that was recorded, as the channel's end leaves it; returns its liveID. */
    static long recorded(long userID, String liveName, long createTime) {
        long id = server().state.nextId.getAndIncrement();
        Map<String, Object> c = new HashMap<>();
        c.put("liveID", id);
        c.put("userID", userID);
        c.put("liveName", liveName);
        c.put("imgUrl", "");
        c.put("location", "深圳市");
        c.put("live", false);
        c.put("record", true);
        c.put("createTime", createTime);
        c.put("modifyTime", createTime + 60000);
        server().state.channels.put(id, c);
        return id;
    }
}
