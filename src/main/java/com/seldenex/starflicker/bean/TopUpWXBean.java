/*
 * Payment order reply with a trade number, a trade status and an args block of app id, nonce,
 * package, partner id, prepay id, sign and timestamp.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class TopUpWXBean implements Serializable {

    public ArgsBean args;
    public String trade_no;
    public int trade_status;

    public static class ArgsBean implements Serializable {

        public String appid;
        public String noncestr;
        public String v_package;
        /**
         * package is a Java keyword and cannot be used as a field name.
         */
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }
}
