/*
 * Generic reply for a channel edit, with the code, message and data all as strings.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class EditLiveChannelResp implements Serializable {
   public String code;
   public String msg;
   public String data;
}
