/*
 * Top-up options envelope. Each paramo entry pairs a user id with a list of amounts, and each
 * amount is tied to a currency id.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class TopUpBean implements Serializable {

    public String resultCode;
    public String resultMsg;
    public Object params;
    public List<ParamoBean> paramo;

    public static class ParamoBean implements Serializable {

        public int userID;
        public List<AmountBean> amount;

        public static class AmountBean implements Serializable {

            public int amount;
            public int currencyID;
        }
    }
}
