package com.seldenex.starflicker.util;

import android.content.Context;
import android.widget.Toast;

import com.seldenex.starflicker.base.VocApp;

/**
 * Short toasts through one shared Toast: a new text replaces the one showing instead of queueing
 * behind it. The one-argument forms use the application context. BaseActivity clears toast in
 * onDestroy so that no activity stays referenced.
 */
public class ToastUtil {

    public static Toast toast;

    public static void show(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void show(String text) {
        show(VocApp.getInstance(), text);
    }

    public static void show(int resId) {
        show(VocApp.getInstance(), VocApp.getInstance().getString(resId));
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(String text) {
        show(VocApp.getInstance(), text);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    public static void showWarning(Context context, String text) {
        show(context, text);
    }

    public static void showWith(Context context, String text) {
        show(context, text);
    }
}
