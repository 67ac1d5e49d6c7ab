// Stand-in for the JMessage SDK's JMessageClient (not the real SDK): register always succeeds and
// reports code 0 to its callback on the main thread.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static void register(String userName, String password, final BasicCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, "Success");
            }
        });
    }
}
