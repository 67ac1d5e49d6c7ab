/*
 * Wraps a channel list reply: a device ID plus a nested result with a code, a message and
 * LiveChannelDetailsBean entries.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelListResp implements Serializable{

    public ResultBean result;
    public String deviceID;

    public class ResultBean implements Serializable{
        public String code;
        public String msg;
       public List<LiveChannelDetailsBean> data;
    }
}
