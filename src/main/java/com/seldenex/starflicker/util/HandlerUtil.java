package com.seldenex.starflicker.util;

import android.content.Context;

import com.seldenex.starflicker.base.VocApp;

/**
 * Posts work to the app's main-thread handler and hands out the application context.
 */
public class HandlerUtil {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        VocApp.getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static Context getContext() {
        return VocApp.getInstance();
    }
}
