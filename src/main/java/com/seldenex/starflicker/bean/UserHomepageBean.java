/*
 * Profile-page record for one user. It holds follower and following counts, follow and block flags
 * as ints, gift and amount totals with a list of AmountBean, and the user's live name, status,
 * modify time and play and release URLs. liveID and liveModifyTime are long while userID is int.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class UserHomepageBean implements Serializable {
    public int fansNum;
    public int followNum;
    public String city;
    public int isFollow;
    public int authentication;
    public String wxCode;
    public String imgUrl;
    public String signature;
    public int receiveAmount;
    public long liveID;
    public int giftNum;
    public String zoneCode;
    public int giveCount;
    public String userNumber;
    public long liveModifyTime;
    public int isDefriend;
    public String liveName;
    public List<AmountBean> amount;
    public int liveStatus;
    public String releaseUrl;
    public int giveAmount;
    public int userID;
    public int gender;
    public String playUrl;
    public String userName;

}
