package com.seldenex.starflicker.bean;

import java.io.Serializable;

/**
 * 描述  粉丝管理
 */

public class CheckIsFollowResp implements Serializable{

    /**
     * paramo : true
     * params : {"isFollow":1}
     * resultCode : 1
     * resultMsg : success
     */
    public String resultCode;
    /**
     * paramo arrives as the text "true" here, while the follow state itself is in params.isFollow.
     */
    public String resultMsg;
    public String paramo;
    public ParamsBean params;

    /**
     * In the sample, isFollow 1 marks a followed user.
     */
    public class ParamsBean{
        /**
         * isFollow : 1
         */

        public int isFollow;
    }
}
