/*
 * Maps a reply listing a device's live rooms. The top level carries the device ID and a result
 * with a code, a message and LiveInfo entries. Each entry holds the room's identity, URLs, times
 * and audience counts.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceLiveResp implements Serializable{
    private static final long serialVersionUID = -3430554093471667299L;

    public String deviceID;
    public Result result;

    /**
     * A non-static inner class, so building an instance directly needs an enclosing
     * DeviceLiveResp.
     */
    public class Result implements Serializable{
       public String code;
       public String msg;
        public List<LiveInfo> data;
    }

    public class LiveInfo implements Serializable{
        /**
         * Long rather than int, so room IDs above 2147483647 still fit.
         */
        public long LiveID;
        public String LiveName;
        public int LiveType;
        public String CreateTime;
        public String PicUrl;
        public String PlayUrl;
        public String ShareUrl;
        public String Location;
        public String SubscribeTime;
        public int ConPlayCount; // 当前同时在线人数
        public int TotalPlayCount; // 累计观看人数
        public int LikeCount; // 点赞人数

    }
}
