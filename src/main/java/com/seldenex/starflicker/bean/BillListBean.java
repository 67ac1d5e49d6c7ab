/*
 * Maps a recharge-record reply: a result code and message, an untyped params slot, and a list of
 * entries. Each entry holds one recharge with its app, time, ratio, currency value, record ID,
 * amount and user ID.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述  充值管理
 */

public class BillListBean implements Serializable{
    /**
     * paramo : [{"appID":3,"createTime":1509614677000,"currencyRatio":"10","currencyValue":1800,"id":100013791,"rechargeRmb":"180","userID":965021}]
     * params : null
     * resultCode : 1
     * resultMsg : success
     */

    public String resultCode;
    public String resultMsg;
    public Object params;
    public List<ParamoBean> paramo;

    public static class ParamoBean implements Serializable{
        /**
         * appID : 3
         * createTime : 1509614677000
         * currencyRatio : 10
         * currencyValue : 1800
         * id : 100013791
         * rechargeRmb : 180
         * userID : 965021
         */

        public int appID;
        /**
         * A long is required here because the sample value 1509614677000 exceeds the int maximum
         * of 2147483647.
         */
        public long createTime;
        public int currencyRatio;
        public int currencyValue;
        public int id;
        public int rechargeRmb;
        public int userID;
    }
}
