/*
 * Maps a gift-record reply: a result code and message, an untyped params slot, and a list of
 * records. Each record names the gift, the giver and receiver with their IDs, names and images,
 * the give time, the count and the prices.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述  礼物记录
 */

public class GiftListBean implements Serializable{
    /**
     * paramo : [{"amount":"1","giftCount":1,"giftID":19,"giftImg":"","giftName":"红心","giveTime":1509262459000,"giveUserID":964260,"giveUserImgUrl":"","giveUserName":"","receiveUserID":106036,"receiveUserImgUrl":"","receiveUserName":"","unitPrice":"1"},{"amount":"1","giftCount":1,"giftID":29,"giftImg":"","giftName":"飞吻","giveTime":1509271550000,"giveUserID":964260,"giveUserImgUrl":"","giveUserName":"","receiveUserID":106036,"receiveUserImgUrl":"","receiveUserName":"","unitPrice":"1"}]
     * params : null
     * resultCode : 1
     * resultMsg : success
     */

    public String resultCode;
    public String resultMsg;
    public Object params;
    public List<ParamoBean> paramo;

    /**
     * One gift record; both sample records are single gifts from user 964260 to user 106036.
     */
    public static class ParamoBean implements Serializable{
        /**
         * amount : 1
         * giftCount : 1
         * giftID : 19
         * giftImg :
         * giftName : 红心
         * giveTime : 1509262459000
         * giveUserID : 964260
         * giveUserImgUrl :
         * giveUserName :
         * receiveUserID : 106036
         * receiveUserImgUrl :
         * receiveUserName :
         * unitPrice : 1
         */

        public int giftCount;
        public int giftID;
        public String giftImg;
        public String giftName;
        /**
         * Long because the sample value 1509262459000 exceeds the int range.
         */
        public long giveTime;
        /**
         * The giver's numeric ID; the receiver's is in receiveUserID.
         */
        public int giveUserID;
        public String giveUserImgUrl;
        public String giveUserName;
        public int receiveUserID;
        public String receiveUserImgUrl;
        public String receiveUserName;
        /**
         * Both sample records send amount and unitPrice as the text "1", and in both, amount
         * equals giftCount times unitPrice, since 1 × 1 = 1.
         */
        public double amount;
        public double unitPrice;
    }
}
