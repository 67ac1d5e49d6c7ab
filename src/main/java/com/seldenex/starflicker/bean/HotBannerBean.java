/*
 * Maps a reply listing banner images for the hot screen. Each entry carries an order number, an
 * image URL, a key, a type and a wait time. Params is untyped and is null in the sample.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述   热门界面的轮播图
 */

public class HotBannerBean implements Serializable{

    /**
     * paramo : [{"imageOrder":5,"imageUrl":"","key":"d2ea3658-c208-45e0-92ad-7473edbb56b4","type":1,"waitTime":5}]
     * params : null
     * resultCode : 1
     * resultMsg : success
     */

    public String resultCode;
    public String resultMsg;
    public Object params;
    public List<ParamoBean> paramo;

    /**
     * One banner; in the sample, imageOrder is 5, type is 1 and waitTime is 5.
     */
    public static class ParamoBean implements Serializable{
        /**
         * imageOrder : 5
         * imageUrl :
         * key : d2ea3658-c208-45e0-92ad-7473edbb56b4
         * type : 1
         * waitTime : 5
         */

        public int imageOrder;
        public String imageUrl;
        public String key;
        public int type;
        public int waitTime;
    }
}
