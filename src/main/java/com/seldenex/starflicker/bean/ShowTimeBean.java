/*
 * Response wrapper for a paged list of video entries. It holds a code and msg pair plus a data
 * section with paging counters, the page size, the search terms and one record per video. Every
 * field is public and filled directly, with no accessors or checks.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class ShowTimeBean implements Serializable {

    public String code;
    public DataBean data;
    public String msg;

    public static class DataBean implements Serializable {

        public PageBean page;
        public int page_size;
        public String search_terms;
        public List<DataListBean> dataList;

        /**
         * Paging counters are taken as received; nothing here derives one from another.
         */
        public static class PageBean {

            public int firstPage;
            public int lastPage;
            public int nextPage;
            public int pageNum;
            public int pages;
            public int prePage;
            public int size;
            public int total;
        }

        public static class DataListBean implements Serializable {

            public long begin_time;
            public long create_time;
            public double duration;
            public long end_time;
            public String id;
            public int istranscode;
            /**
             * remark and view_pass are typed Object, so they keep whatever shape the parsed value
             * has.
             */
            public Object remark;
            public String rid;
            public int video_cover_type;
            public String video_cover_url;
            public String video_name;
            public int video_status;
            public int video_switch;
            public Object view_pass;
        }
    }
}
