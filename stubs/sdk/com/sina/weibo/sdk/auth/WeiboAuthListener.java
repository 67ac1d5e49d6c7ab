// Stand-in for the Weibo SDK's WeiboAuthListener (not the real SDK): the outcome of an
// authorization; onComplete gets the token bundle (see Oauth2AccessToken.parseAccessToken).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
