/*
 * Event with a type code and a change count. The codes come in sign pairs, 1/-1 and 2/-2.
 */
package com.seldenex.starflicker.bean.event;

public class MsgEvent {
    public static int MSG_SYS_ADD=1;
    public static int MSG_SYS_DEL=-1;
    public static int MSG_PRIVATE_ADD=2;
    public static int MSG_PRIVATE_DEL=-2;
    public int type=MSG_SYS_ADD;
    public int change_count=0;
    /**
     * With this constructor change_count stays 0.
     */
    public MsgEvent(int type){
        this.type=type;
    }
    public MsgEvent(int type,int change_count){
        this.type=type;
        this.change_count=change_count;
    }


}
