/*
 * Models a paged video list reply: result code and message, page counters, and a list of
 * VodNodeBean entries. Each entry describes one recorded video with its URLs, counts and related
 * live channel.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class MyVideosResp implements Serializable {
    public ResultBean result;

    /**
     * Static nested, unlike the inner classes in LiveVideosResp, so a ResultBean or DataBean can
     * be created without an outer instance.
     */
    public static class ResultBean implements Serializable {
        public String code;
        public String msg;
        public DataBean data;

        public static class DataBean implements Serializable {
            public int totalPage;
            public int pageNo;
            public int totalSize;
            public int pageSize;
            public List<VodNodeBean> vod_node;
        }
    }

    public static class VodNodeBean implements Serializable {
        public String creat_time;
        public String vod_name;
        public String vod_play_url;
        public String vod_capture_pic_url;
        public String location;
        public String resolution;
        public String live_id;
        /**
         * Held as an int, as are the three play counts below; the time fields are plain strings.
         */
        public int duration;
        public String vod_share_url;
        public int live_total_play;
        public String live_name;
        public String live_pic_url;
        public int live_con_play;
        public int vod_playcount;
        public String vod_id;
    }
}
