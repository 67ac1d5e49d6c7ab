package com.seldenex.starflicker.bean;

import java.util.List;

/**
 * 描述   搜索结果
 */

public class KeyWordsSearchBean {

    /**
     * params : null
     * resultCode : 1
     * resultMsg : success
     */

    public String resultCode;
    /**
     * params is Object because the sample sends null for it.
     */
    public String resultMsg;
    public Object params;
    public List<ParamoBean> paramo;

    public static class ParamoBean {
        /**
         * amount : [{"amount":20644,"currencyID":2},{"amount":5,"currencyID":1}]
         * authentication : 1
         * authenticationMsg : null
         * city : BM
         * fansNum : 2
         * followNum : 1
         * gender : 0
         * giftNum : 20
         * imgUrl : 333AE40B2DA47ED7
         * liveID : null
         * liveModifyTime : null
         * liveName : null
         * liveStatus : 0
         * phoneCode : null
         * phoneNumber : null
         * playUrl : null
         * qq : null
         * receiveAmount : 20644
         * releaseUrl : null
         * signature : 1231
         * userID : 106039
         * userName :
         * userNumber :
         * wbCode : null
         * wxCode :
         */

        public int authentication;
        /**
         * Fields the sample shows as null are declared Object, so their runtime type must be
         * checked before casting.
         */
        public Object authenticationMsg;
        public String city;
        public int fansNum;
        public int followNum;
        public int gender;
        public int giftNum;
        public String imgUrl;
        public Object liveID;
        public Object liveModifyTime;
        public Object liveName;
        public int liveStatus;
        public Object phoneCode;
        public Object phoneNumber;
        public Object playUrl;
        public Object qq;
        public int receiveAmount;
        public Object releaseUrl;
        public String signature;
        public int userID;
        public String userName;
        public String userNumber;
        public Object wbCode;
        public String wxCode;
        public List<AmountBean> amount;

        /**
         * A third nested AmountBean, separate from the top-level one and from FullUserBean's.
         * Inside this class, the name refers to this one.
         */
        public static class AmountBean {
            /**
             * amount : 20644
             * currencyID : 2
             */

            public int amount;
            public int currencyID;
        }
    }
}
