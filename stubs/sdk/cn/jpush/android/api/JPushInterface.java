// Stand-in for the JPush SDK's JPushInterface (not the real SDK). The registration id is a stable
// value derived from the app's package name; stopPush/resumePush switch a stopped flag.
package cn.jpush.android.api;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean stopped;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static String getRegistrationID(Context context) {
        String seed = "jpush:" + context.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 19);
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }
}
