package com.seldenex.starflicker.bean;

/**
 * 描述   认证
 */

public class AuthenticationBean {

    /**
     * paramo : null
     * params : null
     * resultCode : 1
     * resultMsg : success
     */

    public Object paramo;
    /**
     * Both are typed Object because the sample reply sends null for each. Success is resultCode
     * "1" with resultMsg "success".
     */
    public Object params;
    public String resultCode;
    public String resultMsg;

}
