// Stand-in for the WeChat SDK's BaseReq (not the real SDK): a request to the WeChat app; its
// transaction comes back in the response.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** One of ConstantsAPI.COMMAND_*. */
    public abstract int getType();
}
