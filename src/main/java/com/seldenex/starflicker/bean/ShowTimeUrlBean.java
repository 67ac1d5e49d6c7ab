/*
 * Response wrapper for one video's playable variants: a play count plus entries that each pair a
 * play URL with a resolution, display name, config name and numeric quality.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class ShowTimeUrlBean implements Serializable {

    public String code;
    public DataBean data;
    public String msg;

    public static class DataBean implements Serializable {

        public int play_count;
        public List<DataListBean> dataList;

        public static class DataListBean implements Serializable {

            public String config_name;
            public String play_url;
            public String resolution;
            public String show_name;
            public int video_quality;
        }
    }
}
