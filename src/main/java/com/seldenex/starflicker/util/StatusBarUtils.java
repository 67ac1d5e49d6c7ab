/*
 * Sets a solid status-bar colour, first darkened toward black by an alpha amount, on Lollipop and
 * later only.
 */
package com.seldenex.starflicker.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar.
 */
public class StatusBarUtils {

    /**
     * alpha (0-255) darkens the colour toward black: 0 keeps it, 255 gives black.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // setStatusBarColor exists only from API 21, so older systems are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window must not be translucent and must draw the system bar backgrounds, or the
            // colour set below does not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(darken(color, alpha));
        }
    }

    private static int darken(int color, int alpha) {
        // keep is the share of each channel left over, e.g. alpha 51 gives 0.8, so red 255 becomes
        // 204 after rounding.
        float keep = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * keep + 0.5);
        int green = (int) (Color.green(color) * keep + 0.5);
        int blue = (int) (Color.blue(color) * keep + 0.5);
        // Color.rgb gives an opaque colour, so any alpha in the input colour is dropped.
        return Color.rgb(red, green, blue);
    }
}
