package com.seldenex.starflicker.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status-bar icon colour for one activity: light mode gives dark icons (for a light bar), dark
 * mode white icons. Only API 23 and later can switch the icons; older systems keep white ones.
 */
public class StatusBarHelper {

    private Activity activity;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public static StatusBarHelper from(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /**
     * Lets the content draw under the status bar and sets the icon mode.
     */
    public void apply(boolean lightMode) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setLightMode(lightMode);
    }

    public void setLightMode(boolean lightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (lightMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
