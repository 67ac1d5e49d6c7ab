/*
 * Carries one chat or gift message: text, a focus flag, gift details and counts, and a back_run
 * marker. Each constructor fills a different subset and leaves the rest at null or 0.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class MsgBean implements Serializable {

    public String imgUrl;
    public int total_amount;
    public long id;
    public int currencyValue;
    public String giftImg;
    public String giftName;
    public String msgbody;
    public int focus;

    public int flowers_to_send;

    /**
     * -1 is the default under every constructor except MsgBean(int), so any other value means that
     * constructor was used or the field was changed later.
     */
    public int back_run = -1;

    public int giftNum;

    public MsgBean(int back_run) {
        this.back_run = back_run;
    }

    public MsgBean(int focus, String msgbody) {
        this.focus = focus;
        this.msgbody = msgbody;
    }

    public MsgBean(long id, int currencyValue, String giftImg, String giftName, int giftNum) {
        this.id = id;
        this.currencyValue = currencyValue;
        this.giftImg = giftImg;
        this.giftName = giftName;
        this.giftNum = giftNum;
    }

    public MsgBean(String msgbody) {
        this.msgbody = msgbody;
    }

    /**
     * The int id is widened into the long field, so ids above Integer.MAX_VALUE cannot come in
     * through this constructor.
     */
    public MsgBean(String imgUrl, int id, int currencyValue, String giftImg, String giftName, int giftNum) {
        this.imgUrl = imgUrl;
        this.id = id;
        this.currencyValue = currencyValue;
        this.giftImg = giftImg;
        this.giftName = giftName;
        this.giftNum = giftNum;
    }

    @Override
    public String toString() {
        // Lists the totals, gift fields, body and flowers_to_send. imgUrl, focus, back_run and
        // giftNum are left out of the text.
        return "MsgBean{" +
                "total_amount=" + total_amount +
                ", id=" + id +
                ", currencyValue=" + currencyValue +
                ", giftImg='" + giftImg + '\'' +
                ", giftName='" + giftName + '\'' +
                ", msgbody='" + msgbody + '\'' +
                ", flowers_to_send=" + flowers_to_send +
                '}';
    }
}
