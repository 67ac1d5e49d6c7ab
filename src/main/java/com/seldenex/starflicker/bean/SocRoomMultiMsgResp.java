/*
 * Room reply that carries several SocMsg entries at once in data.allsms.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class SocRoomMultiMsgResp extends SocBaseResp{

    public AllMsg data;

    public class AllMsg implements Serializable {
        public List<SocMsg> allsms;
    }

    /**
     * AllMsg has no toString, so data prints as its class name and hash code.
     */
    @Override
    public String toString() {
        return "SocRoomMsgResp{" + "data=" + data + '}';
    }
}
