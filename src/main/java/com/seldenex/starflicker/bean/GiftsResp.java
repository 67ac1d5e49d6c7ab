/*
 * Maps a gift-list reply: a code, a message, a params block holding a version string, and a list
 * of GiftBean.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 网络请求礼物列表返回的Bean
 */
public class GiftsResp implements Serializable{
    public Params params;
    public String resultCode;
    public String resultMsg;
    public List<GiftBean> paramo;

    /**
     * A non-static inner class, so direct construction needs an enclosing GiftsResp.
     */
    public class Params implements Serializable{
        public String version;
    }
}
