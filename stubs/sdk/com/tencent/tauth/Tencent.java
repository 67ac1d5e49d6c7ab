// Stand-in for the Tencent QQ SDK's Tencent (not the real SDK). login() goes to the stand-in QQ
// app (StubQQApp), which approves: on the main looper the session token is set and the login
// answer goes through onActivityResultData to the listener, as QQ's result (request code 11101,
// extra "key_response" with the login JSON) does when the app forwards onActivityResult.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final int REQUEST_LOGIN = 11101;
    private static final String KEY_RESPONSE = "key_response";

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        StubQQApp.answer(new Runnable() {
            @Override
            public void run() {
                JSONObject response = StubQQApp.loginResponse();
                qqToken.setOpenId(response.optString("openid"));
                qqToken.setAccessToken(response.optString("access_token"), response.optString("expires_in"));
                Intent data = new Intent().putExtra(KEY_RESPONSE, response.toString());
                onActivityResultData(REQUEST_LOGIN, Activity.RESULT_OK, data, listener);
            }
        });
        return 0;
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    /**
     * Hands QQ's login result to the listener; false when the result is not QQ's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String response = data != null ? data.getStringExtra(KEY_RESPONSE) : null;
        if (response == null) {
            listener.onError(new UiError(-6, "no login response", null));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad login response", response));
        }
        return true;
    }
}
