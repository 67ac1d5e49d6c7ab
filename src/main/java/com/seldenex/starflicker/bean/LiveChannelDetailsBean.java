/*
 * Describes one live channel: its ID, name, type, creation and subscribe times, URLs, location and
 * counters. Here the type and counters are ints rather than strings. The only constructor fills
 * the name, picture and share URL, and setters exist for just those three.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class LiveChannelDetailsBean implements Serializable{
    //1.创建时间：CreateTime
    //2.直播间名称：LiveName
    //3.直播间拉流地址：PlayUrl
    //4.当前同时在线人数：ConPlayCount
    //5.直播间ID：LiveID
    //6.当前累计观看人数：TotalPlayCount
    //7.直播间类型：LiveType
    //8.房间订阅时间：SubscribeTime
    //9.直播当前点赞人数：LikeCount
    //10.直播间分享地址：ShareUrl
    //11.相对地址：Location
    //12.直播间截图：PicUrl
    public String LiveID;
    public String LiveName;
    public int LiveType; // 0:普通直播 1:付费直播
    public String CreateTime;
    public String PicUrl;
    public String PlayUrl;
    public String ShareUrl;
    public String Location;
    public String SubscribeTime;
    public int ConPlayCount; // 当前同时在线人数
    public int TotalPlayCount; // 累计观看人数
    public int LikeCount; // 点赞人数

    /**
     * Sets three fields; LiveID and the time, URL and location strings stay null, and LiveType and
     * the counters stay 0.
     */
    public LiveChannelDetailsBean(String LiveName, String PicUrl, String ShareUrl) {
        this.LiveName = LiveName;
        this.PicUrl = PicUrl;
        this.ShareUrl = ShareUrl;
    }

    /**
     * These three setters cover only the constructor's fields; the others are written directly.
     */
    public void setLiveName(String liveName) {
        LiveName = liveName;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

}
