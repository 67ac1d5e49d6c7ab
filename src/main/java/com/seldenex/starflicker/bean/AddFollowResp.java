/*
 * Holds a reply's result code and message plus two string payload fields.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class AddFollowResp implements Serializable{
    public String resultCode;
    public String resultMsg;
    public String paramo;
    public String params;
}
