/*
 * Event carrying an int type, which is 0 until the constructor sets it.
 */
package com.seldenex.starflicker.bean.event;

/**
 * 接收到新的消息之后发出的事件
 *
 */
public class MsgReceivedEvent {

    public int type=0;
    public MsgReceivedEvent(int type){
        this.type=type;
    }

}
