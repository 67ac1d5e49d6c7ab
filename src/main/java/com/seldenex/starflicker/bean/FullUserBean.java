package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述  用户所有相关信息
 *
 authentication  0
 createTime   1490756492000
 fansNum   1
 followNum 1
 gender    1
 giftNum     0
 imgUrl  "XXXXXX"
 isDefriend  0
 isFollow  1
 liveID  1
 liveModifyTime  1490756492000
 liveStatus  1
 modifyTime  1490756492000
 status 1
 userID  101052
 */
public class FullUserBean implements Serializable{
    //用户的浏览者信息
    public String address;
    /**
     * Within this class, AmountBean means the nested FullUserBean.AmountBean, not the top-level
     * bean.AmountBean with the same simple name.
     */
    public List<AmountBean> amount;
    public int appID;
    public int authentication;//0：未认证 1：认证主播 2：认证VIP 3：认证公会
    public String authenticationMsg;
    public String city;
    /**
     * Time fields here are long because millisecond values such as 1490756492000 overflow an int.
     */
    public long createTime;
    public int fansNum;//用户粉丝数
    public int followNum;//用户关注数
    public int gender;
    public int giftNum;//送出礼物个数的总和
    public String imgUrl;
    public int isDefriend;//是否黑名单
    public int isFollow;//是否关注
    //用户直播信息
    public long liveID;
    public long liveModifyTime;
    public String liveName;
    public int liveStatus;//直播状态
    public long modifyTime;
    public String phoneCode;
    public String phoneNumber;
    public String playUrl;
    public String qq;
    public int receiveAmount;
    public String releaseUrl;
    public String signature;
    public int status;
    public int userID;
    public String userName;
    public String userNumber;
    public String wbCode;
    public String wxCode;
    public String zoneCode;

    /**
     * Holds only amount and currencyID, unlike the top-level AmountBean, which also has
     * currencyAmount and userID.
     */
    public static class AmountBean implements Serializable{
        /**
         * amount : 40
         * currencyID : 2
         */

        public int amount;
        public int currencyID;
    }
}
