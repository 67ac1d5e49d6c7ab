/*
 * Envelope of resultCode, resultMsg and a paramo list of UserHomepageBean records, with no params
 * field.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class UserHomePageResp implements Serializable {

    public String resultCode;
    public String resultMsg;
    public List<UserHomepageBean> paramo;
}
