/*
 * Reply with a result code and message. paramo and params are untyped Objects and must be cast
 * before use.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class ReportDefriendResp implements Serializable {

    public String resultCode;

    public Object paramo;

    public Object params;

    public String resultMsg;


}
