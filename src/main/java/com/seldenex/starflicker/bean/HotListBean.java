/*
 * Maps a paged hot-list reply. Params holds the paging counters, and paramo holds one entry per
 * live room. Each entry describes its host and stream: IDs, status, start time, viewer counts,
 * stream name and several URLs. All fields are public, and there are no accessors.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述  热门列表
 */

public class HotListBean implements Serializable{
    /**
     * params : {"pageNo":1,"pageSize":20,"total":14,"totalPages":1}
     * resultCode : 1
     * resultMsg : success
     */

    public String resultCode;
    public String resultMsg;
    public ParamsBean params;
    public List<ParamoBean> paramo;

    /**
     * Paging counters; in the sample, total 14 at pageSize 20 gives totalPages 1.
     */
    public static class ParamsBean implements Serializable{
        /**
         * pageNo : 1
         * pageSize : 20
         * total : 14
         * totalPages : 1
         */

        public int pageNo;
        public int pageSize;
        public int total;
        public int totalPages;
    }

    /**
     * One live room entry. In the sample, liveStatus is 3, curViewers 0 and totalViewers 2.
     */
    public static class ParamoBean implements Serializable{
        /**
         * appID : 3
         * authentication : 1
         * createTime : 1512963055000
         * curViewers : 0
         * id : 100013822
         * liveID : 1
         * liveName :
         * liveStartTime : 1513057971000
         * liveStatus : 3
         * liveStreamName : 843f3553b9c24d81
         * localtion :
         * m3u8PlayUrl :
         * modifyTime : 1512963055000
         * picUrl : A27EEDB68C52696A
         * playUrl :
         * portrait : BB0E577ACE44115D
         * releaseUrl :
         * totalViewers : 2
         * userDescription :
         * userID : 106013
         * userName :
         */

        public String authentication;//认证 0-未认证，1-已认证，2-认证VIP
        public int id;
        /**
         * liveID is a long while the record id is an int, so the two are not interchangeable
         * without a cast.
         */
        public long liveID;
        public String liveName;
        /**
         * Long because the sample value 1513057971000 exceeds the int range.
         */
        public long liveStartTime;
        public int liveStatus;
        public int appID;
        public long createTime;
        public int curViewers;
        /**
         * Absent from the sample, so it stays 0 unless the reply includes it.
         */
        public int liveStop;
        public String liveStreamName;
        /**
         * The name matches the sample key "localtion" exactly.
         */
        public String localtion;
        /**
         * Held separately from playUrl, and both are empty in the sample.
         */
        public String m3u8PlayUrl;
        public long modifyTime;
        public String picUrl;
        public String playUrl;//地址
        public String portrait;
        public String releaseUrl;
        public int totalViewers;
        public String userDescription;
        public int userID;
        public String userName;
    }
}
