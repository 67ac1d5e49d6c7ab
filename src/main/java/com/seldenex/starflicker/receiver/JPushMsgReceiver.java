/*
 * Acts only on JPush's custom-message action and ignores every other action. Each message is
 * stored with a null id and the current time. The unread counter then rises, and a MSG_SYS_ADD
 * event is posted on EventBus for subscribers to refresh.
 */
package com.seldenex.starflicker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldenex.starflicker.bean.JPushMsgBean;
import com.seldenex.starflicker.bean.event.MsgEvent;
import com.seldenex.starflicker.dao.JPushMsgStore;
import com.seldenex.starflicker.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息: 保存为系统消息, 未读数加一, 通知首页与消息页刷新
 */
public class JPushMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            JPushMsgStore.saveJPushMsg(new JPushMsgBean(null, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), System.currentTimeMillis()));
            // Reads the stored count, with 0 when none exists, and writes it back plus one, so 2
            // becomes 3.
            PrefsUtil.putInt2("unread_msg_count", PrefsUtil.getInt("unread_msg_count", 0) + 1);
            EventBus.getDefault().post(new MsgEvent(MsgEvent.MSG_SYS_ADD));
        }
    }
}
