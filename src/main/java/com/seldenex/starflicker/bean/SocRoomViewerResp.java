/*
 * Viewer-list reply whose data wraps the roommate list in a non-static inner class.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;
import java.util.List;

public class SocRoomViewerResp extends SocBaseResp {

    public Data data;

    public class Data implements Serializable{
        public List<RoommateBean> roommate;
    }
}
