package com.seldenex.starflicker.bean;

/**
 * A combo gift waiting while both gift lanes are busy: how many of it are still to be shown, and
 * whether its replay has started.
 */
public class TBSContinueGiftsBean {

    public int unShownCount;
    public boolean isShowing;
    public SocMsg gift;

    public TBSContinueGiftsBean(int unShownCount, SocMsg gift) {
        this.unShownCount = unShownCount;
        this.gift = gift;
    }
}
