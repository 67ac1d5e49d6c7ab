package com.seldenex.starflicker;

import android.app.Activity;
import android.content.Intent;

import com.seldenex.starflicker.util.ToastUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_personal).performClick();
        waitFor(() -> true);
        return main;
    }

    /** The screen `from` started last, which must be a `cls`, started and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /** Hands the result `child` finished with back to `parent`, which started it for a result. */
    static void giveBack(Activity child, Activity parent) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        waitFor(() -> true);
    }

    /** Runs until the toast `text` shows, then forgets the toasts. */
    static void toastShows(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The visible texts of a screen, one a line. */
    static String shown(Activity activity) {
        StringBuilder sb = new StringBuilder();
        StartApp.texts(activity.getWindow().getDecorView(), sb);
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
