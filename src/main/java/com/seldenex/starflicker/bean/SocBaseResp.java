/*
 * Common header for socket responses: command code, message text and sender identity, which the
 * Soc*Resp subclasses extend with a data section.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class SocBaseResp implements Serializable {

    public int cmd;
    public String msg;
    public String nickName;
    public int gender;
    public String user_id;
    public String sender_head;
}
