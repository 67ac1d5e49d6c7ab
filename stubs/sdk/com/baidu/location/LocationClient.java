// Stand-in for the Baidu location SDK's LocationClient (not the real SDK). It keeps the member
// names the app calls: start() starts locating, stop() stops. A started client hands one fix to its
// listeners on the main thread; the fix's city is the Java system property stub.location.city
// (default "深圳市"). Stopping drops a fix that has not been delivered yet.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    private final Runnable deliverFix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(System.getProperty("stub.location.city", "深圳市"));
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Start: the next fix reaches the listeners through the main looper.
     */
    public void start() {
        started = true;
        mainHandler.removeCallbacks(deliverFix);
        mainHandler.post(deliverFix);
    }

    /**
     * Stop: no further fixes are delivered.
     */
    public void stop() {
        started = false;
        mainHandler.removeCallbacks(deliverFix);
    }
}
