/*
 * Maps a paged fan-list reply. Params carries the paging counters, and paramo holds one entry per
 * user with profile and relation fields.
 */
package com.seldenex.starflicker.bean;

import java.util.List;

public class FansListBean {
    public String resultCode;
    public String resultMsg;
    public ParamsBean params;
    public List<ParamoBean> paramo;

    /**
     * Paging counters; in the sample, total 100 at pageSize 10 gives totalPages 10.
     */
    public static class ParamsBean {
        /**
         * pageNo : 1
         * pageSize : 10
         * total : 100
         * totalPages : 10
         */

        public int pageNo;
        public int pageSize;
        public int total;
        public int totalPages;
    }

    /**
     * Every field is a String, including userID and the 0/1 flags, so checks must compare text
     * such as "1", not ints.
     */
    public static class ParamoBean {
        /**
         * appID : 3
         * authentication : 0
         * city : null
         * gender : 0
         * isDefriend : 0
         * isFollow : 0
         * portrait :
         * signature :
         * userID : 964260
         * userName :
         */

        public String appID;
        public String authentication;
        public String city;
        public String gender;
        public String isFollow;
        public String portrait;
        public String signature;
        public String userID;
        public String userName;
    }
}
