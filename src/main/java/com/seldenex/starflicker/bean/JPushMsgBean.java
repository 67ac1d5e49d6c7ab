/*
 * Local record of one push message, holding its body text and its arrival time in milliseconds.
 * JPushMsgReceiver creates each one with a null id before saving it.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

/**
 * 极光推送的系统消息: 正文与收到时间(毫秒), 由greenDAO保存在本地
 */
public class JPushMsgBean implements Serializable {
    /**
     * Boxed Long so a new record can carry null before it is stored.
     */
    public Long id;
    public String body;
    /**
     * Set by JPushMsgReceiver from System.currentTimeMillis when the message arrives.
     */
    public long time;

    public JPushMsgBean() {
    }

    public JPushMsgBean(Long id, String body, long time) {
        this.id = id;
        this.body = body;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
