/*
 * Envelope whose paramo list carries FullUserBean records beside resultCode, resultMsg and an
 * untyped params.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class UserHomeBean implements Serializable {

    public String resultCode;
    public String resultMsg;
    public Object params;
    public List<FullUserBean> paramo;
}
