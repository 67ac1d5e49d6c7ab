// Stand-in for the Sina Weibo app that the Weibo SDK talks to (not the real SDK). It acts as an
// installed Weibo app that approves every request and signs in the account named by these Java
// system properties (read on each call, so a test may change them):
//   stub.weibo.uid       numeric user id                 default "1000001"
//   stub.weibo.token     access token                    default "weibo-token-" + uid
//   stub.weibo.name      screen name                     default "微博用户"
//   stub.weibo.gender    "m" or "f"                      default "m"
//   stub.weibo.location  location text                   default "广东 深圳"
//   stub.weibo.avatar    profile image URL               default ""
// Answers reach the app on the main looper, as they would when the Weibo app hands back.
package com.sina.weibo.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class StubWeiboApp {

    /** Lifetime of the tokens the stand-in grants, in seconds (30 days). */
    private static final long EXPIRES_IN_SECONDS = 30L * 24 * 3600;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private StubWeiboApp() {
    }

    public static String uid() {
        return System.getProperty("stub.weibo.uid", "1000001");
    }

    /** The bundle the Weibo app returns after approving an authorization. */
    public static Bundle approvedAuthorization() {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid());
        bundle.putString("access_token", System.getProperty("stub.weibo.token", "weibo-token-" + uid()));
        bundle.putString("refresh_token", "weibo-refresh-" + uid());
        bundle.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        return bundle;
    }

    /** The users/show answer for the signed-in account, as the Weibo open API writes it. */
    public static String userJson(long uid) {
        try {
            JSONObject user = new JSONObject();
            user.put("id", uid);
            user.put("idstr", String.valueOf(uid));
            String name = System.getProperty("stub.weibo.name", "微博用户");
            user.put("screen_name", name);
            user.put("name", name);
            user.put("gender", System.getProperty("stub.weibo.gender", "m"));
            user.put("location", System.getProperty("stub.weibo.location", "广东 深圳"));
            user.put("profile_image_url", System.getProperty("stub.weibo.avatar", ""));
            return user.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the answer on the main looper, after the caller's current message. */
    public static void answer(Runnable answer) {
        mainHandler.post(answer);
    }
}
