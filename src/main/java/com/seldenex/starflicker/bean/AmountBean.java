package com.seldenex.starflicker.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述  账户的相关资产
 */

public class AmountBean implements Serializable{
    /**
     * One asset entry for a user; BalanceResp carries a list of these, one per currencyID.
     */
    public int amount;//资产（包括 amount, score, gift, coin 等等）
    @SerializedName(value = "currencyAmount", alternate = "currencyValue")
    public int currencyAmount;//数额（包括 amount, score, gift, coin 的数额）
    public int currencyID;//资产类型（包括 amount, score, gift, coin等）
    public String userID;//用户ID
}
