/*
 * Outgoing chat payload made of a command code, a nested message body, a msg label and a sender
 * nickname, all public and also exposed through getters and setters. The three-argument
 * constructor wraps the text in a new inner DataBean and sets msg to "barrage". The no-argument
 * constructor leaves data null, so data must be set before setMsgBody is called.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class SendMsgBean implements Serializable {

    public int cmd;
    public DataBean data;
    public String msg;
    public String nickname;

    /**
     * Writes into the existing data object instead of replacing it, so it throws
     * NullPointerException while data is still null.
     */
    public void setMsgBody(String msgBody) {
        this.data.msgbody = msgBody;
    }

    public SendMsgBean() {
    }

    public SendMsgBean(int cmd, DataBean data, String msg, String nickname) {
        this.cmd = cmd;
        this.data = data;
        this.msg = msg;
        this.nickname = nickname;
    }

    public SendMsgBean(int cmd, String msgBody, String nickname) {
        this.cmd = cmd;
        // DataBean is a non-static inner class, so this instance becomes its enclosing object.
        this.data = new DataBean(msgBody);
        this.msg = "barrage";
        this.nickname = nickname;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Each DataBean keeps a reference to its enclosing SendMsgBean, and creating one needs an
     * outer instance.
     */
    public class DataBean implements Serializable {

        public String msgbody;

        public DataBean(String msgBody) {
            this.msgbody = msgBody;
        }

        public String getMsgbody() {
            return msgbody;
        }

        public void setMsgbody(String msgbody) {
            this.msgbody = msgbody;
        }
    }
}
