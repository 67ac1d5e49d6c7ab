/*
 * Enter-room socket reply: the SocBaseResp header plus user type, image URL and a data section.
 * The data fields and defaults match SocDataBean one for one, except that userAuditionLevel and
 * toString are absent.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class SocEnterRoomResp extends SocBaseResp {

    public String user_type;
    public DataBean data;
    public String imgUrl;

    /**
     * Non-static inner class, so each DataBean holds a reference to its enclosing response and
     * needs one to be created.
     */
    public class DataBean implements Serializable {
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
        public String msgbody = "";
        public int focus;//是否关注  int: 0未关注，1已关注
        public int flowers_to_send;//剩余鲜花
        public int back_run = -1;//是否退后台
        public String imgUrl;
    }
}
