/*
 * Event carrying one boolean, named type, set by its constructor.
 */
package com.seldenex.starflicker.bean.event;

public class MusicStateEvent {

    public boolean type;
    public MusicStateEvent(boolean type){
        this.type=type;
    }

}
