/*
 * Shows at most one row summarizing stored push messages: the last stored message's body and time
 * plus an unread badge. Each bind reloads the messages from JPushMsgStore into the shared field
 * and reads the unread count from PrefsUtil. A tap opens MessageContentActivity, resets the count
 * to zero, posts a MsgEvent on EventBus and redraws so the badge hides.
 */
package com.seldenex.starflicker.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenex.starflicker.MessageContentActivity;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.dao.JPushMsgStore;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.DateUtil;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.bean.JPushMsgBean;
import com.seldenex.starflicker.bean.event.MsgEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageListViewHolder> {

    public List<JPushMsgBean> messages = null;
    /**
     * Holds only the value read during the latest bind.
     */
    int unreadCount = 0;
    Activity activity;

    public class MessageListViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView icon;
        public TextView titleText;
        public TextView timeText;
        public TextView badgeText;
        public TextView contentText;

        public MessageListViewHolder(View v) {
            super(v);
            rootView = v;
            icon = (ImageView) v.findViewById(R.id.message_item_img);
            titleText = (TextView) v.findViewById(R.id.message_item_title);
            timeText = (TextView) v.findViewById(R.id.message_item_time);
            badgeText = (TextView) v.findViewById(R.id.message_item_num);
            contentText = (TextView) v.findViewById(R.id.message_item_content);
        }
    }

    @Override
    public MessageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MessageListViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public MessageListAdapter(Activity act) {
        this.activity = act;
    }

    public MessageListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list, parent, false);
        return new MessageListViewHolder(v);
    }

    /**
     * Replaces messages with a fresh load on each bind, so the store, not setMessages, decides the
     * text shown. getItemCount then reads the reloaded list as well.
     */
    public void bindItem(final MessageListViewHolder holder, int position) {
        messages = JPushMsgStore.loadJPushMsgs();
        if (messages != null && messages.size() > 0) {
            // Uses the last element of the stored list. With a null or empty load, the row's views
            // keep what they had.
            JPushMsgBean item = messages.get(messages.size() - 1);
            // An empty body leaves the previous content text in place.
            if (!TextUtils.isEmpty(item.body)) {
                holder.contentText.setText(item.body);
            }
            holder.timeText.setText(DateUtil.formatTime(item.time));

            //未读消息数目
            unreadCount = PrefsUtil.getInt("unread_msg_count", 0);
            if (unreadCount > 0) {
                holder.badgeText.setText("" + unreadCount);
                holder.badgeText.setVisibility(View.VISIBLE);
            } else {
                holder.badgeText.setVisibility(View.GONE);
            }
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                // titleText is never set in this adapter, so the title passed is whatever the view
                // already shows.
                data.putString("msg_title", holder.titleText.getText().toString());
                ActivityNavigator.startActivity(activity, MessageContentActivity.class, data);
                // The count is zeroed before the redraw below, so the rebind reads 0 and hides the
                // badge.
                PrefsUtil.putInt2("unread_msg_count", 0);
                EventBus.getDefault().post(new MsgEvent(MsgEvent.MSG_SYS_DEL));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Either 0 or 1: the messages collapse into a single summary row however many there are.
        return ListUtils.isEmpty(messages) ? 0 : 1;
    }

    public void setMessages(List<JPushMsgBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }


}
