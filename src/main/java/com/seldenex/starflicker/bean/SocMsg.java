/*
 * Received socket message. It repeats the SocBaseResp header fields by copying them rather than
 * inheriting them, and adds a user type, a chat image URL and a SocDataBean payload. toString
 * nests the payload's own toString so the whole message can be logged.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

/**
 * 收到的socket消息
 */
public class SocMsg implements Serializable {

       public int cmd;
       public String msg;
       public String nickName;
       public int gender;
       public String user_id;
       public String sender_head;
       public String user_type;
       public String imgUrl;//聊天用户图像
       public SocDataBean data;

    @Override
    public String toString() {
        return "SocMsg{" + "cmd=" + cmd + ", msg='" + msg + '\'' + ", nickName='" + nickName + '\'' + ", gender=" + gender + ", user_id='" + user_id + '\'' + ", sender_head='" + sender_head + '\'' + ", user_type='" + user_type + '\'' + ", imgUrl='" + imgUrl + '\'' + ", data=" + data + '}';
    }
}
