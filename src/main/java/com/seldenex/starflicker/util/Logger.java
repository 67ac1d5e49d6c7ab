/*
 * Several names lead to each log level, with no filtering of their own: d, debug, logDebug and log
 * write at debug level; i, info and logInfo at info; verbose at verbose; w and warn at warn; e and
 * error at error. Each passes the tag and message straight to android.util.Log.
 */
package com.seldenex.starflicker.util;

import android.util.Log;

/**
 * Thin static wrappers around android.util.Log; every form takes a tag and a message.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Despite its general name, log writes at debug level, not info.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Only this form writes at verbose level; there is no short v form.
     */
    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
