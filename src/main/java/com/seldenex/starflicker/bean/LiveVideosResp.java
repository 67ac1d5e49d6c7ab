/*
 * Models a paged list reply: a code and message plus page counters and a list of VideoBean
 * entries.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class LiveVideosResp implements Serializable {
    public ResultBean result;

    /**
     * A non-static inner class, so each instance keeps a hidden reference to its enclosing
     * LiveVideosResp, and serializing it also writes that outer object.
     */
    public class ResultBean implements Serializable {
        public String code;
        public String msg;
        public DataBean data;

        public class DataBean implements Serializable {
            public int totalPage;
            public int pageNo;
            public int totalSize;
            public int pageSize;
            public List<VideoBean> vod_node;
        }
    }
}
