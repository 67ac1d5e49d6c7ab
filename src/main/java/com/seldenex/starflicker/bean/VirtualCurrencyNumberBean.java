/*
 * Currency balance envelope. Each paramo entry pairs a currency id and amount with a userID held
 * as a String.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class VirtualCurrencyNumberBean implements Serializable {

    public String resultCode;
    public String resultMsg;
    public Object params;
    public List<ParamoBean> paramo;

    public static class ParamoBean implements Serializable {

        public int currencyAmount;
        public int currencyID;
        public String userID;
    }
}
