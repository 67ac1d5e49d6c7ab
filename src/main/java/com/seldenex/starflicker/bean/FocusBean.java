/*
 * Maps a paged reply listing followed users. Params combines the paging counters with the deFriend
 * and isFollow flags, and paramo holds one entry per user. Each entry carries profile data
 * together with that user's live room state, such as room ID, status, viewers and URLs. In the
 * sample, the reply has resultCode "1" and a single entry.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述   关注
 */

public class FocusBean implements Serializable{

    /**
     * paramo : [{"authentication":"1","city":"AX","gender":"0","liveID":"1","liveName":"","liveStatus":"1","onlineUsers":"0","picUrl":"A55CC3F78D862516","playUrl":"","portrait":"BB0E577ACE44115D","releaseAddr":"","signature":"","userID":106036,"userName":""}]
     * params : {"deFriend":0,"isFollow":1,"pageNo":1,"pageSize":10,"total":3,"totalPages":1}
     * resultCode : 1
     * resultMsg : success
     */

    public String resultCode;
    public String resultMsg;
    public ParamsBean params;
    public List<ParamoBean> paramo;

    /**
     * Paging plus relation flags; in the sample, total 3 at pageSize 10 gives totalPages 1, and
     * isFollow is 1 while deFriend is 0.
     */
    public static class ParamsBean implements Serializable{
        /**
         * deFriend : 0
         * isFollow : 1
         * pageNo : 1
         * pageSize : 10
         * total : 3
         * totalPages : 1
         */

        public int deFriend;
        public int isFollow;
        public int pageNo;
        public int pageSize;
        public int total;
        public int totalPages;
    }

    /**
     * Every field is a String except userID, so liveStatus and onlineUsers arrive as text such as
     * "1" and "0".
     */
    public static class ParamoBean implements Serializable{
        /**
         * authentication : 1
         * city : AX
         * gender : 0
         * liveID : 1
         * liveName :
         * liveStatus : 1
         * onlineUsers : 0
         * picUrl : A55CC3F78D862516
         * playUrl :
         * portrait : BB0E577ACE44115D
         * releaseAddr :
         * signature :
         * userID : 106036
         * userName :
         */

        public String authentication;
        public String city;
        public String gender;
        public String liveID;
        public String liveName;
        /**
         * Held as text; the sample gives "1".
         */
        public String liveStatus;
        public String onlineUsers;
        public String picUrl;
        public String playUrl;
        public String portrait;
        public String releaseAddr;
        public String signature;
        /**
         * The only numeric field in the entry; the sample gives 106036.
         */
        public int userID;
        public String userName;
    }
}
