package com.seldenex.starflicker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token between runs, in its own preferences file, under the keys the
 * Weibo SDK's token bundle uses ("uid", "access_token").
 */
public class TokenStore {

    private static final String PREFS_NAME = "weibo_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public static void saveToken(Context context, Oauth2AccessToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.apply();
    }

    /**
     * The stored token, or null when none has been saved.
     */
    public static Oauth2AccessToken readToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String accessToken = prefs.getString(KEY_ACCESS_TOKEN, "");
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UID, prefs.getString(KEY_UID, ""));
        bundle.putString(KEY_ACCESS_TOKEN, accessToken);
        return Oauth2AccessToken.parseAccessToken(bundle);
    }
}
