/*
 * Flat record of one user. It holds numeric ids, contact and social account codes, identity-card
 * name, number and image fields, profile text and image, verification state and message, and
 * create and modify times as long values. It has no logic.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

/**
 * 登陆使用的UserBean或获取到的完整的个人信息UserBean
 */
public class UserBean implements Serializable {

    public String zoneCode;
    public String wbCode;
    public String wxCode;
    public String qq;
    public String idCardImgFace;
    public String idCardImgBack;
    public String idCardName;
    public String idCardNum;
    public String address;
    public String authenticationMsg;
    public int gender;
    public int appID;
    public long createTime;
    public String phoneCode;
    public String phoneNumber;
    public int userID;
    public String signature;
    public long modifyTime;
    public String imgUrl;
    public String userName;
    public String userNumber;
    public int authentication;
}
