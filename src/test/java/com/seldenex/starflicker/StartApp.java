/*
 * Runs the app to look at it, with no checks. After StubServer starts, launch finds the package's
 * launcher activity and builds each activity it starts in turn, idling the paused main looper on
 * each. The test then prints the visible texts of the last screen and draws its decor view into a
 * PNG. launch passes one intent at a time to start, and texts walks the view tree depth first into
 * one StringBuilder.
 */
package com.seldenex.starflicker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program: stubs/server on this machine, then the manifest's launcher activity under
 * Robolectric, following the activities it opens; prints the texts the last screen shows and saves
 * a PNG of it (target/screen.png). Run by README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    /** Starts the launcher activity and follows what it starts, waiting `seconds` on each screen. */
    static Activity launch(int seconds) {
        // Only activities of the app's own package that declare both MAIN and LAUNCHER can match
        // this query.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first match is used, and with no match get(0) throws IndexOutOfBoundsException.
        // setClassName turns the query intent into an explicit one that start can resolve.
        Intent intent = main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity activity = null;
        // Each pass takes one started intent, and the loop ends when an activity started nothing
        // during its wait. For example, a first screen that opens a main screen gives two passes,
        // and the second pass finds null.
        while (intent != null) {
            activity = start(intent);
            // Under PAUSED looper mode, posted work and delays run only as the looper is idled, so
            // this wait is what lets timed hand-offs fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            // The target is resolved by the component's class name, so the intent must be
            // explicit; getComponent on an intent without a component returns null here.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives create, start and resume and makes the activity visible, so its views
            // exist before the wait.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void texts(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields extend TextView, so their labels are collected too. Empty texts
        // add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void start() throws Exception {
        StubServer.start();
        // The wait on each screen comes from the start.wait system property, or 3 seconds if it is
        // unset.
        Activity activity = launch(Integer.getInteger("start.wait", 3));
        // One more second lets work queued by the last screen's setup run before its texts are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        texts(root, shown);
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:\n" + shown);
        // The bitmap takes the decor view's laid-out size. Native graphics mode is what makes draw
        // put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must exist for
        // the stream to open.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("== screenshot: target/screen.png");
    }
}
