package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述   充值余额
 */

public class BalanceResp implements Serializable{

    /**
     * paramo : [{"amount":"40","currencyValue":200,"userID":"965021"}]
     * params : null
     * resultCode : 1
     * resultMsg : success
     */

    public String resultCode;
    /**
     * paramo is a list because one user can hold several asset types. An empty list means no asset
     * entries were returned.
     */
    public String resultMsg;
    public String params;
    public List<AmountBean> paramo ;

}
