/*
 * Describes one gift. It holds the gift's ID, name and image, the currency and amount spent to
 * give it, the currency and amount the receiver gets, timestamps and an app ID. It also carries
 * two UI fields, a position and a selection flag. It offers a short constructor, a full
 * constructor, and getters and setters for every field. An instance built with the no-argument
 * constructor has a null id, false is_choosen and 0 for all numeric fields.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

/**
 * 描述  给主播的礼物信息
 */

public class GiftBean implements Serializable{
    /**
     * A boxed Long, so it can stay null to mean "not assigned", which differs from 0; getId can
     * therefore return null.
     */
    public Long id = null;
    public String giftName;
    public String giftImg;
    public int appID;
    public int giveCurrencyID;
    public int giveCurrencyValue;
    public int receiveCurrencyID;
    public int receiveCurrencyValue;//主播一个礼物收到的余额数
    public long modifyTime;
    public long createTime;
    /**
     * A list slot set through the full constructor or setPosition.
     */
    public int position;
    /**
     * The selection flag; it starts false and is changed through setIs_choosen.
     */
    public boolean is_choosen = false;

    public GiftBean(){
    }

    /**
     * Fills only the ID, name, image and price given; both currency IDs, the received value, the
     * app ID, the timestamps and position keep their defaults of 0, and is_choosen stays false.
     */
    public GiftBean(Long id, String giftName, String giftImg, int giveCurrencyValue) {
        this.id = id;
        this.giftName = giftName;
        this.giftImg = giftImg;
        this.giveCurrencyValue = giveCurrencyValue;
    }

    /**
     * Prints every field except position.
     */
    @Override
    public String toString() {
        return "GiftBean{" +
                "id=" + id +
                ", giftName='" + giftName + '\'' +
                ", giftImg='" + giftImg + '\'' +
                ", giveCurrencyID=" + giveCurrencyID +
                ", giveCurrencyValue=" + giveCurrencyValue +
                ", receiveCurrencyID=" + receiveCurrencyID +
                ", receiveCurrencyValue=" + receiveCurrencyValue +
                ", appID=" + appID +
                ", modifyTime=" + modifyTime +
                ", createTime=" + createTime +
                ", is_choosen=" + is_choosen +
                '}';
    }

    /**
     * The parameter order differs from the field order: appID follows receiveCurrencyValue, and
     * is_choosen comes before position. Since several arguments are adjacent ints or longs,
     * swapped values still compile, so match callers against this signature.
     */
    public GiftBean(Long id, String giftName, String giftImg, int giveCurrencyID, int giveCurrencyValue, int receiveCurrencyID, int receiveCurrencyValue, int appID, long modifyTime, long createTime, boolean is_choosen, int position) {
        this.id = id;
        this.giftName = giftName;
        this.giftImg = giftImg;
        this.giveCurrencyID = giveCurrencyID;
        this.giveCurrencyValue = giveCurrencyValue;
        this.receiveCurrencyID = receiveCurrencyID;
        this.receiveCurrencyValue = receiveCurrencyValue;
        this.appID = appID;
        this.modifyTime = modifyTime;
        this.createTime = createTime;
        this.is_choosen = is_choosen;
        this.position = position;
    }
    /**
     * Accessor named after the field; returns the current selection flag.
     */
    public boolean getIs_choosen() {
        return this.is_choosen;
    }

    public void setIs_choosen(boolean is_choosen) {
        this.is_choosen = is_choosen;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getAppID() {
        return appID;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public int getReceiveCurrencyValue() {
        return receiveCurrencyValue;
    }

    public void setReceiveCurrencyValue(int receiveCurrencyValue) {
        this.receiveCurrencyValue = receiveCurrencyValue;
    }

    public int getReceiveCurrencyID() {
        return receiveCurrencyID;
    }

    public void setReceiveCurrencyID(int receiveCurrencyID) {
        this.receiveCurrencyID = receiveCurrencyID;
    }

    public int getGiveCurrencyValue() {
        return giveCurrencyValue;
    }

    public void setGiveCurrencyValue(int giveCurrencyValue) {
        this.giveCurrencyValue = giveCurrencyValue;
    }

    public int getGiveCurrencyID() {
        return giveCurrencyID;
    }

    public void setGiveCurrencyID(int giveCurrencyID) {
        this.giveCurrencyID = giveCurrencyID;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    /**
     * Returns null for a gift made with the no-argument constructor, unless setId was called.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The only way to set position other than the full constructor.
     */
    public void setPosition(int position) {
        this.position = position;
    }
    public int getPosition() {
        return this.position;
    }

}
