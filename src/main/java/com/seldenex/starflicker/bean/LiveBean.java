/*
 * Describes one live room: its ID, name, type, screenshot and play URLs, host image, times,
 * location, share URL and counters. The counters are kept as strings. It also carries a status, a
 * player choice, an access code and a second picture URL. Four constructors of growing width fill
 * more fields, and there is a public setter for each of the thirteen fields the widest one takes.
 * The remaining fields are reached only directly. The class is serializable, with a fixed version
 * ID.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

/**
 * 描述   直播间数据的的model
 */

public class LiveBean implements Serializable {

    /**
     * A fixed ID keeps earlier serialized instances readable after the class is edited.
     */
    private static final long serialVersionUID = -4903696946813487470L;

    //直播间ID
    public String LiveID;
    //直播间名称
    public String LiveName;
    //直播间类型
    public String LiveType;
    //直播间截图
    public String PicUrl;
    //直播间拉流地址
    public String PlayUrl;
    //头像截图
    public String HeadPic_Url;
    //房间订阅时间
    public String SubscribeTime;
    //创建时间
    public String CreateTime;
    //相对地址
    public String Location;
    //直播间分享地址
    public String ShareUrl;
    //直播间当前同时在线人数
    public String ConPlayCount;
    //直播间当前累计观看人数
    public String TotalPlayCount;
    //直播间当前点赞人数
    public String LikeCount;
    //直播状态
    public String LiveStatus;
    //0：ijkplayer  1: ffmpeg
    public int playType;
    /**
     * AccessCode, LiveStatus, playType and Pic_Url are set by no constructor or setter here, so
     * they are assigned directly on the field.
     */
    public String AccessCode;
    //直播-推送地址
    public String Pic_Url;

    /**
     * Leaves every String null and playType at 0.
     */
    public LiveBean(){

    }

    /**
     * Sets only LiveID; all other fields keep their defaults.
     */
    public LiveBean(String liveID) {
        LiveID = liveID;
    }

    /**
     * Sets the ID, name, play URL, host image and share URL; PicUrl, CreateTime and the counters
     * stay null.
     */
    public LiveBean(String liveID, String liveName, String playUrl, String headpic_url, String shareUrl) {
        LiveID = liveID;
        LiveName = liveName;
        PlayUrl = playUrl;
        HeadPic_Url = headpic_url;
        ShareUrl = shareUrl;
    }

    /**
     * Adds PicUrl and CreateTime to the five-field set; type, subscribe time, location and
     * counters stay null.
     */
    public LiveBean(String liveID, String liveName, String picUrl, String playUrl, String headPic_Url, String createTime, String shareUrl) {
        LiveID = liveID;
        LiveName = liveName;
        PicUrl = picUrl;
        PlayUrl = playUrl;
        HeadPic_Url = headPic_Url;
        CreateTime = createTime;
        ShareUrl = shareUrl;
    }

    /**
     * All thirteen arguments are Strings, counters included, so a misordered call still compiles;
     * match callers against this signature.
     */
    public LiveBean(String LiveID, String LiveName, String LiveType, String PicUrl, String PlayUrl, String HeadPic_Url, String SubscribeTime, String CreateTime, String Location,String ShareUrl, String ConPlayCount, String TotalPlayCount, String LikeCount) {
        this.LiveID = LiveID;
        this.LiveName = LiveName;
        this.LiveType = LiveType;
        this.PicUrl = PicUrl;
        this.PlayUrl = PlayUrl;
        this.HeadPic_Url = HeadPic_Url;
        this.SubscribeTime = SubscribeTime;
        this.CreateTime = CreateTime;
        this.Location = Location;
        this.ShareUrl=ShareUrl;
        this.ConPlayCount = ConPlayCount;
        this.TotalPlayCount = TotalPlayCount;
        this.LikeCount = LikeCount;
    }

    /**
     * Each setter writes one field with no checks, so null is stored as given.
     */
    public void setLiveID(String liveID) {
        LiveID = liveID;
    }

    public void setLiveName(String liveName) {
        LiveName = liveName;
    }

    public void setLiveType(String liveType) {
        LiveType = liveType;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public void setPlayUrl(String playUrl) {
        PlayUrl = playUrl;
    }

    public void setHeadPic_Url(String headPic_Url) {
        HeadPic_Url = headPic_Url;
    }

    public void setSubscribeTime(String subscribeTime) {
        SubscribeTime = subscribeTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public void setConPlayCount(String conPlayCount) {
        ConPlayCount = conPlayCount;
    }

    public void setTotalPlayCount(String totalPlayCount) {
        TotalPlayCount = totalPlayCount;
    }

    public void setLikeCount(String likeCount) {
        LikeCount = likeCount;
    }
}
