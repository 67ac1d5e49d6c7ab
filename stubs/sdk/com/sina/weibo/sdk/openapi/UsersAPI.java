// Stand-in for the Weibo SDK's UsersAPI (not the real SDK). show(uid) answers, on the main
// looper, with the users/show JSON of the account the stand-in Weibo app signs in
// (com.sina.weibo.sdk.StubWeiboApp: stub.weibo.* system properties). A token for another uid,
// or an empty token, gets onWeiboException, as the API refuses it.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.StubWeiboApp;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void show(final long uid, final RequestListener listener) {
        StubWeiboApp.answer(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null || TextUtils.isEmpty(accessToken.getToken())
                        || !String.valueOf(uid).equals(accessToken.getUid())) {
                    listener.onWeiboException(new WeiboException("{\"error\":\"invalid_access_token\",\"error_code\":21332}"));
                } else {
                    listener.onComplete(StubWeiboApp.userJson(uid));
                }
            }
        });
    }
}
