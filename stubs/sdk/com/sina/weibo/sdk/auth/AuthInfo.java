// Stand-in for the Weibo SDK's AuthInfo (not the real SDK): the app key, redirect URL and scope
// that an authorization asks for. The stand-in Weibo app approves any of them.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
