/*
 * Event carrying a vod_id; the constructor replaces the empty default.
 */
package com.seldenex.starflicker.bean.event;

public class DeleteVideoEvent {
    public String vod_id = "";

    public DeleteVideoEvent(String vod_id) {
        this.vod_id = vod_id;
    }
}
