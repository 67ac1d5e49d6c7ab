/*
 * Flat room and gift state carried in SocMsg.data. It holds audience and host fields, running
 * totals, gift details, the message body, and follow, flower and background flags. toString prints
 * every field except userAuditionLevel, for logging.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class SocDataBean implements Serializable {
    public int room_online_users;
    public int is_live_online;
    public String location;
    public String master_nikename;
    public String live_name;
    public String master_userid;
    public int total_amount = 0;
    public int total_views;
    public long id;
    public int currencyValue;
    public String giftImg;
    public String giftName;
    public int giftNum;
    /**
     * Starts as an empty string rather than null, so a message with no body still reads as "".
     */
    public String msgbody = "";
    public int focus;//是否关注  int: 0未关注，1已关注
    public int flowers_to_send;//剩余鲜花
    /**
     * Holds -1 until it is assigned, which keeps it apart from an explicit 0.
     */
    public int back_run = -1;//是否退后台
    public String imgUrl;
    /**
     * Also starts at -1, and toString leaves it out.
     */
    public int userAuditionLevel = -1;

    @Override
    public String toString() {
        return "SocDataBean{" + "room_online_users=" + room_online_users + ", is_live_online=" + is_live_online + ", location='" + location + '\'' + ", master_nikename='" + master_nikename + '\'' + ", live_name='" + live_name + '\'' + ", master_userid='" + master_userid + '\'' + ", total_amount=" + total_amount + ", total_views=" + total_views + ", id=" + id + ", currencyValue=" + currencyValue + ", giftImg='" + giftImg + '\'' + ", giftName='" + giftName + '\'' + ", giftNum=" + giftNum + ", msgbody='"+msgbody+'\''+", focus="+this.focus+", flowers_to_send="+ this.flowers_to_send +", back_run=" + back_run + ", imgUrl='" + imgUrl + '\'' + '}';
    }
}
