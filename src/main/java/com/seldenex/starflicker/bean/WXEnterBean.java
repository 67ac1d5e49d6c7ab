/*
 * Token reply with access and refresh tokens, expiry, openid, scope and unionid, plus errcode and
 * errmsg for failures.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class WXEnterBean implements Serializable {

    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public int errcode;
    public String errmsg;
    /**
     * A separate field from expires_in; assigning one leaves the other unchanged.
     */
    public int expiresIn; //access_token接口调用凭证超时时间，单位（秒）
}
