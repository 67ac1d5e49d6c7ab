/*
 * Minimal reply holder with a numeric code and a message string.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class BaseResp implements Serializable{
    public int code;
    public String msg;
}
