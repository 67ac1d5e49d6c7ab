/*
 * Event carrying a play URL; the constructor replaces the empty default.
 */
package com.seldenex.starflicker.bean.event;

public class DeleteMusicEvent {
    public String playurl = "";

    public DeleteMusicEvent(String url) {
        this.playurl = url;
    }
}
