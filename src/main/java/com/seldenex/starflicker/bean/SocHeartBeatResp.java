/*
 * Heartbeat reply with a forced_offline flag, a beat value and a message.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class SocHeartBeatResp implements Serializable {
    public int forced_offline;
    public int beat;
    public String msg;
}
