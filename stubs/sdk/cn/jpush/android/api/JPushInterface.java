// Stand-in for the JPush SDK's JPushInterface (not the real SDK). The registration id is a stable
// value derived from the app's package name; stopPush/resumePush switch a stopped flag.
// Messages: after init a background thread asks the push server (stubs/server, GET /jpush/poll on
// the host and port in system property stub.jpush.server, default api.example:9181) every 300 ms
// for the messages waiting, and broadcasts each to the app's receivers as a custom message
// (ACTION_MESSAGE_RECEIVED with EXTRA_TITLE and EXTRA_MESSAGE) on the main thread, unless pushing
// is stopped.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static boolean debugMode;
    private static boolean initialized;
    private static volatile boolean stopped;
    private static volatile Context appContext;
    private static Thread receiving;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        initialized = true;
        appContext = context.getApplicationContext();
        if (receiving == null) {
            receiving = new Thread(new Runnable() {
                @Override
                public void run() {
                    receive();
                }
            }, "jpush-stand-in");
            receiving.setDaemon(true);
            receiving.start();
        }
    }

    private static void receive() {
        String server = System.getProperty("stub.jpush.server", "api.example:9181");
        while (true) {
            try {
                Thread.sleep(300);
                if (stopped) continue;
                HttpURLConnection conn = (HttpURLConnection) new URL("http://" + server + "/jpush/poll?registrationID="
                        + getRegistrationID(appContext)).openConnection();
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    body.write(chunk, 0, n);
                }
                in.close();
                final JSONArray messages = new JSONArray(new String(body.toByteArray(), StandardCharsets.UTF_8));
                if (messages.length() > 0) {
                    final Context context = appContext;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < messages.length(); i++) {
                                JSONObject m = messages.optJSONObject(i);
                                Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName());
                                intent.putExtra(EXTRA_TITLE, m.optString("title"));
                                intent.putExtra(EXTRA_MESSAGE, m.optString("message"));
                                context.sendBroadcast(intent);
                            }
                        }
                    });
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // no push server answering now: ask again later
            }
        }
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
