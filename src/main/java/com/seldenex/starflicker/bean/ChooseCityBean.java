/*
 * Maps a region-list reply: a result code and message, an untyped params slot, and a list of
 * regions. Each region has a creation time, an ID, a code and a display name.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseCityBean implements Serializable{
    /**
     * paramo : [{"createTime":1470212684000,"id":3,"zoneCode":"11000000","zoneName":"北京市"},{"createTime":1470212684000,"id":4,"zoneCode":"64000000","zoneName":"宁夏回族自治区"}]
     * params : null
     * resultCode : 1
     * resultMsg : success
     */

    public String resultCode;
    public String resultMsg;
    public Object params;
    public List<ParamoBean> paramo;

    /**
     * One region entry; the sample reply holds two, with IDs 3 and 4.
     */
    public static class ParamoBean {
        /**
         * createTime : 1470212684000
         * id : 3
         * zoneCode : 11000000
         * zoneName : 北京市
         */

        public long createTime;
        public int id;
        /**
         * Kept as text exactly as sent, for example "11000000", rather than parsed as a number.
         */
        public String zoneCode;
        public String zoneName;
    }
}
