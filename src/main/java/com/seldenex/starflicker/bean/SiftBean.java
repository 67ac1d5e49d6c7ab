/*
 * Result envelope with resultCode and resultMsg. Its paramo list groups live entries under a
 * userTypeName, and each entry carries viewer count, live id and status, picture and portrait,
 * play and release URLs, and user identity fields.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class SiftBean implements Serializable {

    public Object params;
    public String resultCode;
    public String resultMsg;
    public List<ParamoBean> paramo;

    public static class ParamoBean implements Serializable {

        public String userTypeName;
        public List<ListBean> list;

        public static class ListBean implements Serializable {

            /**
             * Every entry field is a String, counts and status included, so callers must parse any
             * numbers.
             */
            public String curViewers;
            public String liveID;
            public String liveStatus;
            public String picUrl;
            public String playUrl;
            public String portrait;
            public String releaseUrl;
            public String userID;
            public String userName;
            public String userNumber;
        }
    }
}
