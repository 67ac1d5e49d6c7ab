/*
 * Holds one room member's head image URL, user ID and user type. All three are set by the only
 * constructor and stay mutable afterwards as public fields.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class RoommateBean implements Serializable {
    public String headImgUrl;
    public String userID;
    public String userType;

    public RoommateBean(String headImgUrl, String userID, String userType) {
        this.headImgUrl = headImgUrl;
        this.userID = userID;
        this.userType = userType;
    }
}
