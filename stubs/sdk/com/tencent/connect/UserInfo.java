// Stand-in for the Tencent QQ SDK's UserInfo (not the real SDK). getUserInfo answers, on the main
// looper, with the get_user_info JSON (a JSONObject) of the account the stand-in QQ app signs in
// (com.tencent.tauth.StubQQApp: stub.qq.* system properties). Without a valid session it answers
// onError, as the API refuses the call.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.StubQQApp;
import com.tencent.tauth.UiError;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        StubQQApp.answer(new Runnable() {
            @Override
            public void run() {
                if (token == null || !token.isSessionValid()) {
                    listener.onError(new UiError(100030, "用户未登录", null));
                } else {
                    listener.onComplete(StubQQApp.userInfo());
                }
            }
        });
    }
}
