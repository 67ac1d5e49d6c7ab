/*
 * Bare status envelope: result code and message, with params and paramo left as untyped Object.
 */
package com.seldenex.starflicker.bean;

public class StateBean {

    public String resultCode;
    public String resultMsg;
    public Object params;
    public Object paramo;
}
