package com.seldenex.starflicker.util;

import android.app.Activity;

/**
 * Holds the activity it was made for; BaseActivity creates one per screen.
 */
public class ActivityHelper {

    private Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
