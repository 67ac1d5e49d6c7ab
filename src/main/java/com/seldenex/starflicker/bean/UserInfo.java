/*
 * Envelope whose params is a String rather than Object, with a paramo list of UserBean.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 【登陆】返回Bean ：
 */
public class UserInfo implements Serializable {

    public String resultCode;
    public String resultMsg;
    public String params;
    public List<UserBean> paramo;
}
