/*
 * Models a paged ranking reply: result code and message, an untyped paramo, and params. params
 * holds page counters, a total amount and a list of ranked users, each with amount, ID, image,
 * authentication and name.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class RunkingListbean implements Serializable {

    public Object paramo;

    public ParamsBean params;
    public String resultCode;
    public String resultMsg;

    public static class ParamsBean {

        public PageBean page;
        /**
         * The amounts here and in ListBean are strings, so summing or sorting by value needs
         * parsing first.
         */
        public String totalAmount;

        public List<ListBean> list;

        public static class PageBean {
            public int pageNo;
            public int total;
            public int totalPages;
            public int pageSize;
        }

        public static class ListBean {
            public String amount;
            public String userID;
            public String imgUrl;
            public String authentication;
            public String userName;
        }
    }
}
