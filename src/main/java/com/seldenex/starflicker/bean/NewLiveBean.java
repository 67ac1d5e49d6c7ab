/*
 * Reply for a created live channel. A Result holds the code, message, liveID, access code and
 * files, plus a Data record with the channel's name, URLs, times and counts.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class NewLiveBean implements Serializable {

    private static final long serialVersionUID = -324029817942715170L;

    public Result result;

    public static class Result implements Serializable{

        public Data data;
        public String msg;
        public String code;
        public String liveID;
        public String accessCode;
        public String files;

    }
    public static class Data implements Serializable {
        public int LiveType;
        public int TotalPlayCount;
        public String LiveName;
        public String PicUrl;
        public int ConPlayCount;
        /**
         * An int here, while Result.liveID is a String, so the two must be converted before they
         * can be compared.
         */
        public int liveID;
        public String PlayUrl;
        public String CreateTime;
        public String Location;
        public String SubscribeTime;
        public String ShareUrl;
    }

}
