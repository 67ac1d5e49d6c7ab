/*
 * Describes a room host for the user-detail dialog. It holds the user type, an access code, a room
 * ID, a nickname, RTMP and HLS play URLs, a head image URL, a location and a cover image URL. Five
 * constructors each fill a different subset of these fields and leave the rest null. Accessors
 * exist only for the type, room ID and nickname, and the other fields are reached directly. The
 * class is serializable, with a fixed version ID.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

/**
 * 描述   用户详情Dialog中用到
 */

public class LiveAnchor implements Serializable{

    /**
     * A fixed ID keeps earlier serialized instances readable after the class is edited.
     */
    private static final long serialVersionUID = 3645740585125139125L;
    //用户类型，20000为普通用户，100为主播身份，前端如果判断用户身份是主播，标志为流内容发布者
    public String user_type="100";
    /**
     * Set only by the constructors that take an access_code argument, and null otherwise.
     */
    public String access_code;
    //用户ID
    public String roomID;
    //直播间名称
    public String nickName;
    //播放地址-rtmp
    public String play_url_rtmp;
    //播放地址-Hls
    public String play_url_m3u8;
    //房主用户头像链接：
    public String head_img_url;
    //房主所在地：
    public String location;
    //直播封面图片：
    public String live_img_url;

    /**
     * Sets only the type, room ID and nickname; the URLs, access code, head image, location and
     * cover image stay null.
     */
    public LiveAnchor(String user_type, String roomID, String nickName) {
        this.user_type = user_type;
        this.roomID = roomID;
        this.nickName = nickName;
    }

    /**
     * The parameters run play_url_m3u8 then play_url_rtmp, so the HLS URL comes before the RTMP
     * one. Both are Strings, so swapping them still compiles.
     */
    public LiveAnchor(String user_type, String access_code, String roomID, String nickName, String play_url_m3u8, String play_url_rtmp) {
        this.user_type = user_type;
        this.access_code = access_code;
        this.roomID = roomID;
        this.play_url_rtmp = play_url_rtmp;
        this.nickName = nickName;
        this.play_url_m3u8 = play_url_m3u8;
    }

    /**
     * Like the constructor below but without access_code, which stays null, as does live_img_url.
     */
    public LiveAnchor(String user_type, String roomID, String nickName, String play_url_m3u8, String play_url_rtmp, String head_img_url, String location) {
        this.user_type = user_type;
        this.roomID = roomID;
        this.play_url_rtmp = play_url_rtmp;
        this.nickName = nickName;
        this.play_url_m3u8 = play_url_m3u8;
        this.head_img_url = head_img_url;
        this.location = location;
    }

    /**
     * Fills everything except live_img_url.
     */
    public LiveAnchor(String user_type, String access_code, String roomID, String nickName, String play_url_m3u8, String play_url_rtmp, String head_img_url, String location) {
        this.user_type = user_type;
        this.access_code = access_code;
        this.roomID = roomID;
        this.play_url_rtmp = play_url_rtmp;
        this.nickName = nickName;
        this.play_url_m3u8 = play_url_m3u8;
        this.head_img_url = head_img_url;
        this.location = location;
    }

    /**
     * The only constructor that sets live_img_url, which is its last argument.
     */
    public LiveAnchor(String user_type, String access_code, String roomID, String nickName, String play_url_m3u8, String play_url_rtmp, String head_img_url, String location, String live_img_url) {
        this.user_type = user_type;
        this.access_code = access_code;
        this.roomID = roomID;
        this.play_url_rtmp = play_url_rtmp;
        this.nickName = nickName;
        this.play_url_m3u8 = play_url_m3u8;
        this.head_img_url = head_img_url;
        this.location = location;
        this.live_img_url=live_img_url;
    }

    /**
     * Only user_type, roomID and nickName have getters and setters; the other fields are read and
     * written directly.
     */
    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

}
