package com.seldenex.starflicker.bean;

import java.io.Serializable;

/**
 * Reply of info_channel: result.data is the channel with its push and play addresses.
 */
public class InfoChannelResp implements Serializable {

    public ResultBean result;

    public static class ResultBean implements Serializable {
        public LiveChannelInfoBean data;
    }
}
