/*
 * Carries one live channel's details: identifiers, access code, pictures, name, owner, status and
 * type codes, two playback URLs, and the push and release addresses. Every field except id is
 * public and is also reachable through a getter/setter pair that reads or writes that same field,
 * so the two routes never disagree. The four constructors fill different subsets of the fields.
 * Whatever a constructor skips stays null for strings and 0 for liveStatus and liveType.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class LiveChannelInfoBean implements Serializable{


    /**
     * The only private field, reachable solely through getId and setId. It is a Long, so "no id"
     * can be held as null, and it stays null unless one of the two longest constructors or setId
     * supplies a value.
     */
    private Long id = null;
    public String access_code;
    public String device_pic;
    public String liveID;
    public String liveMakeTime;
    public String liveName;
    public String userName;
    /**
     * These are plain int codes. A constructor that does not set them leaves both at 0, so a
     * stored 0 cannot be told apart from "never set".
     */
    public int liveStatus;
    public int liveType;
    public String live_pic;
    public  String play_url_m3u8;
    public  String play_url_rtmp;
    public  String  pushAddr;//推流地址
    public  String  releaseAddr;

    public LiveChannelInfoBean() {
    }

    /**
     * Fills every field, id included, in declaration order. Arguments are stored as given, with no
     * checks for null or empty strings.
     */
    public LiveChannelInfoBean(Long id, String access_code, String device_pic, String liveID, String liveMakeTime, String liveName, String userName, int liveStatus, int liveType, String live_pic, String play_url_m3u8, String play_url_rtmp, String pushAddr, String releaseAddr) {
        this.id = id;
        this.access_code = access_code;
        this.device_pic = device_pic;
        this.liveID = liveID;
        this.liveMakeTime = liveMakeTime;
        this.liveName = liveName;
        this.userName = userName;
        this.liveStatus = liveStatus;
        this.liveType = liveType;
        this.live_pic = live_pic;
        this.play_url_m3u8 = play_url_m3u8;
        this.play_url_rtmp = play_url_rtmp;
        this.pushAddr = pushAddr;
        this.releaseAddr = releaseAddr;
    }

    /**
     * Stores the same fourteen fields from the same leading arguments as the constructor above, so
     * both build identical beans from identical leading arguments.
     */
    public LiveChannelInfoBean(Long id, String access_code, String device_pic, String liveID, String liveMakeTime, String liveName, String userName, int liveStatus, int liveType, String live_pic, String play_url_m3u8, String play_url_rtmp, String pushAddr, String releaseAddr, String userName1) {
        this.id = id;
        this.access_code = access_code;
        this.device_pic = device_pic;
        this.liveID = liveID;
        this.liveMakeTime = liveMakeTime;
        this.liveName = liveName;
        this.userName = userName;
        this.liveStatus = liveStatus;
        this.liveType = liveType;
        this.live_pic = live_pic;
        this.play_url_m3u8 = play_url_m3u8;
        this.play_url_rtmp = play_url_rtmp;
        this.pushAddr = pushAddr;
        this.releaseAddr = releaseAddr;
    }

    /**
     * Builds a display entry with name, picture, release address and user name only. id, liveID,
     * both play URLs and pushAddr stay null, and the two int codes stay 0.
     */
    public LiveChannelInfoBean(String liveName, String live_pic, String releaseAddr, String userName) {
        this.liveName = liveName;
        this.live_pic = live_pic;
        this.releaseAddr = releaseAddr;
        this.userName = userName;
    }

    /**
     * Holds only liveID, for when a channel is referred to by identifier alone; every other field
     * keeps its default.
     */
    public LiveChannelInfoBean(String liveID) {
        this.liveID = liveID;
    }

    /**
     * Each accessor pair below returns or replaces the field reference directly, with no copying
     * or validation.
     */
    public String getReleaseAddr() {
        return releaseAddr;
    }

    public void setReleaseAddr(String releaseAddr) {
        this.releaseAddr = releaseAddr;
    }

    public String getPushAddr() {
        return pushAddr;
    }

    public void setPushAddr(String pushAddr) {
        this.pushAddr = pushAddr;
    }

    public String getPlay_url_rtmp() {
        return play_url_rtmp;
    }

    public void setPlay_url_rtmp(String play_url_rtmp) {
        this.play_url_rtmp = play_url_rtmp;
    }

    public String getPlay_url_m3u8() {
        return play_url_m3u8;
    }

    public void setPlay_url_m3u8(String play_url_m3u8) {
        this.play_url_m3u8 = play_url_m3u8;
    }

    public String getLive_pic() {
        return live_pic;
    }

    public void setLive_pic(String live_pic) {
        this.live_pic = live_pic;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }


    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLiveMakeTime() {
        return liveMakeTime;
    }

    public void setLiveMakeTime(String liveMakeTime) {
        this.liveMakeTime = liveMakeTime;
    }

    public String getLiveID() {
        return liveID;
    }

    public void setLiveID(String liveID) {
        this.liveID = liveID;
    }

    public String getDevice_pic() {
        return device_pic;
    }

    public void setDevice_pic(String device_pic) {
        this.device_pic = device_pic;
    }

    public String getAccess_code() {
        return access_code;
    }

    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
