/*
 * Wraps one app-wide SharedPreferences file, named "voc" and opened in private mode, behind static
 * typed getters and setters. Every method first calls initPrefs, which fetches the file from the
 * application instance on first use and caches it in a static field, so callers need no setup
 * call. The plain put, remove and clearAll methods write with commit(), which blocks the calling
 * thread until the write finishes. Getters hand back the supplied default when the key is absent.
 */
package com.seldenex.starflicker.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldenex.starflicker.base.VocApp;

public class PrefsUtil {
    private static SharedPreferences prefs;

    /**
     * Lazy lookup: the first call of any method opens the file through VocApp.getInstance(), so
     * the application object must exist by then. Every later call reuses the cached instance.
     */
    private static void initPrefs() {
        if (prefs == null) {
            prefs = VocApp.getInstance().getSharedPreferences("voc", Context.MODE_PRIVATE);
        }
    }

    public static int getInt(String key, int defValue) {
        initPrefs();
        return prefs.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        initPrefs();
        // commit() writes synchronously on the calling thread, and its boolean result is not
        // passed back to the caller.
        prefs.edit().putInt(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        initPrefs();
        return prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        initPrefs();
        prefs.edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        initPrefs();
        return prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        initPrefs();
        prefs.edit().putBoolean(key, value).commit();
    }

    public static float getFloat(String key, float defValue) {
        initPrefs();
        return prefs.getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        initPrefs();
        prefs.edit().putFloat(key, value).commit();
    }

    /**
     * Wipes every key in the "voc" file, including keys written by other code that opens the same
     * file.
     */
    public static void clearAll() {
        initPrefs();
        prefs.edit().clear().commit();
    }

    public static void remove(String key) {
        initPrefs();
        prefs.edit().remove(key).commit();
    }

    // The *2 forms write with apply(): in memory at once, to disk in the background.
    public static void putInt2(String key, int value) {
        initPrefs();
        prefs.edit().putInt(key, value).apply();
    }

    public static void putString2(String key, String value) {
        initPrefs();
        prefs.edit().putString(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        initPrefs();
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putFloat2(String key, float value) {
        initPrefs();
        prefs.edit().putFloat(key, value).apply();
    }

    public static void remove2(String key) {
        initPrefs();
        prefs.edit().remove(key).apply();
    }
}
