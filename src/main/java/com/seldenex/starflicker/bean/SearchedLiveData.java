/*
 * Describes one live entry in search results: play and like counts, ID and type as ints, plus
 * name, picture, play and share URLs and two time strings. Each public field has a getter/setter
 * pair that touches the same field.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

//搜索结果中的直播对象
public class SearchedLiveData implements Serializable {

    /**
     * Fixed so that serialized entries still load after recompiles that keep the fields
     * compatible.
     */
    private static final long serialVersionUID = 4120492086921639337L;

    public int ConPlayCount;
    /**
     * CreateTime and SubscribeTime are plain strings; any parsing into dates is left to callers.
     */
    public String CreateTime;
    public int LikeCount;
    /**
     * An int, unlike the String liveID of LiveChannelInfoBean, so linking the two needs a
     * conversion such as String.valueOf.
     */
    public int LiveID;
    public String LiveName;
    public int LiveType;
    public String PicUrl;
    public String PlayUrl;
    public String ShareUrl;
    public String SubscribeTime;
    public int TotalPlayCount;

    public int getConPlayCount() {
        return ConPlayCount;
    }

    /**
     * The setters take lower-case parameters, so each upper-case field is assigned without this.
     * and is never shadowed.
     */
    public void setConPlayCount(int conPlayCount) {
        ConPlayCount = conPlayCount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getLiveID() {
        return LiveID;
    }

    public void setLiveID(int liveID) {
        LiveID = liveID;
    }

    public String getLiveName() {
        return LiveName;
    }

    public void setLiveName(String liveName) {
        LiveName = liveName;
    }

    public int getLiveType() {
        return LiveType;
    }

    public void setLiveType(int liveType) {
        LiveType = liveType;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getPlayUrl() {
        return PlayUrl;
    }

    public void setPlayUrl(String playUrl) {
        PlayUrl = playUrl;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public String getSubscribeTime() {
        return SubscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        SubscribeTime = subscribeTime;
    }

    public int getTotalPlayCount() {
        return TotalPlayCount;
    }

    public void setTotalPlayCount(int totalPlayCount) {
        TotalPlayCount = totalPlayCount;
    }
}
