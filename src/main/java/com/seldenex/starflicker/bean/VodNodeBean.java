/*
 * Serializable record of one recorded video: creation time, duration, title fields, cover and
 * capture images, location, resolution, ids, and play and share URLs. The constructor sets ten
 * fields. live_con_play and live_total_play stay 0, and resolution and vod_capture_pic_url stay
 * null, until their setters run. Every field except live_id has a getter and setter; live_id is
 * reached only as a public field.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class VodNodeBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances loadable across compatible edits; changing
     * it breaks reading them with InvalidClassException.
     */
    private static final long serialVersionUID = 7597736210900115499L;
    public String creat_time;
    /**
     * Held as a String, so it must be parsed before any arithmetic.
     */
    public String duration;
    public int live_con_play;
    public String live_name;
    public String live_pic_url;
    public int live_total_play;
    public String location;
    public String resolution;
    public String vod_capture_pic_url;
    public String vod_id;
    public String vod_name;
    public String vod_play_url;
    public String vod_share_url;
    public String live_id;

    /**
     * This is the only constructor, so the class has no no-argument constructor. All ten
     * parameters are Strings in a fixed order, so swapping two of them, such as vod_name and
     * vod_play_url, still compiles.
     */
    public VodNodeBean(String creat_time, String duration, String live_name, String live_pic_url, String location, String vod_id, String vod_name, String vod_play_url, String vod_share_url, String live_id) {
        this.creat_time = creat_time;
        this.duration = duration;
        this.live_name = live_name;
        this.live_pic_url = live_pic_url;
        this.location = location;
        this.vod_id = vod_id;
        this.vod_name = vod_name;
        this.vod_play_url = vod_play_url;
        this.vod_share_url = vod_share_url;
        this.live_id = live_id;
    }

    public String getCreat_time() {
        return creat_time;
    }

    public void setCreat_time(String creat_time) {
        this.creat_time = creat_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Stays 0 unless this setter's counterpart assigns it, since the constructor does not take it.
     */
    public int getLive_con_play() {
        return live_con_play;
    }

    public void setLive_con_play(int live_con_play) {
        this.live_con_play = live_con_play;
    }

    public String getLive_name() {
        return live_name;
    }

    public void setLive_name(String live_name) {
        this.live_name = live_name;
    }

    public String getLive_pic_url() {
        return live_pic_url;
    }

    public void setLive_pic_url(String live_pic_url) {
        this.live_pic_url = live_pic_url;
    }

    /**
     * Also left at 0 by the constructor.
     */
    public int getLive_total_play() {
        return live_total_play;
    }

    public void setLive_total_play(int live_total_play) {
        this.live_total_play = live_total_play;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Null until set, since the constructor does not take it.
     */
    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Null until set; the constructor omits it too.
     */
    public String getVod_capture_pic_url() {
        return vod_capture_pic_url;
    }

    public void setVod_capture_pic_url(String vod_capture_pic_url) {
        this.vod_capture_pic_url = vod_capture_pic_url;
    }

    public String getVod_id() {
        return vod_id;
    }

    public void setVod_id(String vod_id) {
        this.vod_id = vod_id;
    }

    public String getVod_name() {
        return vod_name;
    }

    public void setVod_name(String vod_name) {
        this.vod_name = vod_name;
    }

    public String getVod_play_url() {
        return vod_play_url;
    }

    public void setVod_play_url(String vod_play_url) {
        this.vod_play_url = vod_play_url;
    }

    public String getVod_share_url() {
        return vod_share_url;
    }

    public void setVod_share_url(String vod_share_url) {
        this.vod_share_url = vod_share_url;
    }
}
