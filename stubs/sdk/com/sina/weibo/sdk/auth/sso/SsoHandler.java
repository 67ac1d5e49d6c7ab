// Stand-in for the Weibo SDK's SsoHandler (not the real SDK). authorize() goes to the stand-in
// Weibo app (com.sina.weibo.sdk.StubWeiboApp), which approves and answers on the main looper
// through authorizeCallBack with the result the real app returns to onActivityResult:
// request code 32973, RESULT_OK, extras uid / access_token / refresh_token / expires_in.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.StubWeiboApp;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    /** Request code of the Weibo app's authorization activity. */
    private static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener authListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        authListener = listener;
        final Intent result = new Intent().putExtras(StubWeiboApp.approvedAuthorization());
        StubWeiboApp.answer(new Runnable() {
            @Override
            public void run() {
                authorizeCallBack(REQUEST_CODE_SSO_AUTH, Activity.RESULT_OK, result);
            }
        });
    }

    /**
     * Hands an authorization result to the listener of the last authorize(); other request codes
     * are not the Weibo app's and are left alone.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || authListener == null) {
            return;
        }
        Bundle values = data != null ? data.getExtras() : null;
        if (resultCode == Activity.RESULT_OK && values != null && values.getString("access_token") != null) {
            authListener.onComplete(values);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            authListener.onCancel();
        } else {
            authListener.onWeiboException(new WeiboException("Weibo authorization failed"));
        }
    }
}
