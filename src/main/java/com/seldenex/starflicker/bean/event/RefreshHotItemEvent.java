/*
 * Event carrying a single boolean named type, set at construction.
 */
package com.seldenex.starflicker.bean.event;

/**
 * 刷新热门界面的某个item
 *
 */
public class RefreshHotItemEvent {

    public boolean type;
    public RefreshHotItemEvent(boolean type){
        this.type=type;
    }

}
