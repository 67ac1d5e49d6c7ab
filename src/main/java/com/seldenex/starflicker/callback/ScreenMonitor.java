package com.seldenex.starflicker.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on, screen off and unlock (user present) to one listener, through a receiver
 * registered while a listener is set.
 */
public class ScreenMonitor {

    private final Context context;
    private ScreenListener listener;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener == null) return;
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    };

    public ScreenMonitor(Context context) {
        this.context = context;
    }

    /**
     * Sets the listener and starts listening; a second call only swaps the listener.
     */
    public void register(ScreenListener listener) {
        this.listener = listener;
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    /**
     * Same as register.
     */
    public void setScreenListener(ScreenListener listener) {
        register(listener);
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    /**
     * Stops listening and drops the listener.
     */
    public void release() {
        unregister();
        listener = null;
    }

    public interface ScreenListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
