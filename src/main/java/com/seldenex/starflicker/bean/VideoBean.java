package com.seldenex.starflicker.bean;

import java.io.Serializable;

/**
 * 视频列表页面返回bean
 */

public class VideoBean implements Serializable {

    public String live_id; //可忽略
    public String live_name;  //视频标题
    public String live_pic_url; // 视频封面图
    public int live_total_play; // 可忽略
    public int live_con_play; // 可忽略
    public int vod_playcount; // 视频观看次数
    /**
     * creat_time is a String, so sorting by it is textual unless parsed first.
     */
    public String creat_time;  // 视频点播创建时间
    public String vod_id; // 视频id
    public String vod_name; // 视频标题
    public String location; //位置信息
    public String vod_play_url; // 播放链接
    public String vod_capture_pic_url; // 可忽略
    public String resolution; //分辨率
    public String vod_share_url;
}
