package com.seldenex.starflicker.bean;

import java.io.Serializable;

/**
 * Reply of new_channel_new and edit_channel_new. A created channel has code "200" and its liveID;
 * an edit reports data "true".
 */
public class CreateLiveChannelResp implements Serializable {

    /**
     * result : {"code":"200","msg":"success","liveID":"1001","data":""}
     */

    public ResultBean result;

    public static class ResultBean implements Serializable {
        public String code;
        public String msg;
        public String liveID;
        public String data;
    }
}
