// Stand-in for the QQ app that the Tencent QQ SDK talks to (not the real SDK). It acts as an
// installed QQ app that approves every login and signs in the account named by these Java system
// properties (read on each call, so a test may change them):
//   stub.qq.openid    the account's openid               default "stub-qq-openid-1000003"
//   stub.qq.token     access token                       default "qq-token-" + openid
//   stub.qq.nickname  nickname                           default "QQ用户"
//   stub.qq.gender    "男" or "女"                        default "男"
//   stub.qq.province  province                           default "广东"
//   stub.qq.city      city                               default "深圳"
//   stub.qq.avatar    head image URL (figureurl_qq_*)    default ""
// Answers reach the app on the main looper, as they do when QQ hands back.
package com.tencent.tauth;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class StubQQApp {

    /** Lifetime of the tokens the stand-in grants, in seconds (90 days, as QQ grants). */
    private static final long EXPIRES_IN_SECONDS = 7776000L;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private StubQQApp() {
    }

    public static String openId() {
        return System.getProperty("stub.qq.openid", "stub-qq-openid-1000003");
    }

    /** The login answer QQ returns after approving, as its JSON names it. */
    public static JSONObject loginResponse() {
        try {
            JSONObject json = new JSONObject();
            json.put("ret", 0);
            json.put("msg", "");
            json.put("openid", openId());
            json.put("access_token", System.getProperty("stub.qq.token", "qq-token-" + openId()));
            json.put("pay_token", "qq-pay-token-" + openId());
            json.put("expires_in", EXPIRES_IN_SECONDS);
            json.put("pf", "desktop_m_qq-10000144-android-2002-");
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The get_user_info answer for the signed-in account. */
    public static JSONObject userInfo() {
        try {
            JSONObject json = new JSONObject();
            json.put("ret", 0);
            json.put("msg", "");
            json.put("nickname", System.getProperty("stub.qq.nickname", "QQ用户"));
            json.put("gender", System.getProperty("stub.qq.gender", "男"));
            json.put("province", System.getProperty("stub.qq.province", "广东"));
            json.put("city", System.getProperty("stub.qq.city", "深圳"));
            String avatar = System.getProperty("stub.qq.avatar", "");
            json.put("figureurl_qq_1", avatar);
            json.put("figureurl_qq_2", avatar);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the answer on the main looper, after the caller's current message. */
    public static void answer(Runnable answer) {
        mainHandler.post(answer);
    }
}
