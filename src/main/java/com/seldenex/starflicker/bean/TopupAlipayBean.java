/*
 * Two public strings, msg and sURL, with no behaviour.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

/**
 * 接受充值链接
 */
public class TopupAlipayBean implements Serializable {

    public String msg;
    public String sURL;
}
