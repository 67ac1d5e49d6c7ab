// Stand-in for the Weibo SDK's BaseRequest (not the real SDK): a request to the Weibo app; its
// transaction comes back in the response.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
