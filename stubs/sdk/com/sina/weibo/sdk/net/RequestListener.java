// Stand-in for the Weibo SDK's RequestListener (not the real SDK): the answer of an open API call,
// as the JSON text the API returns.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
