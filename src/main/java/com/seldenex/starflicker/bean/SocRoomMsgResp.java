/*
 * Room message reply that adds a MsgBean payload; toString prints only that payload.
 */
package com.seldenex.starflicker.bean;

public class SocRoomMsgResp extends SocBaseResp {

    public MsgBean data;

    @Override
    public String toString() {
        return "SocRoomMsgResp{" + "data=" + data + '}';
    }
}
