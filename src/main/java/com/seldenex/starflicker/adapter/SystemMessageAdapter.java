/*
 * Shows system push messages as rows of body text and formatted time, turning any URL spans in the
 * body into links that open WebActivity. onCreateViewHolder inflates item_sys_msg into a
 * MessageViewHolder, and onBindViewHolder fills it through bindMessage. linkifyUrls then swaps
 * each URLSpan for a UrlClickSpan. The list can be passed to the constructor or set later with
 * setMessages.
 */
package com.seldenex.starflicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.WebActivity;
import com.seldenex.starflicker.bean.JPushMsgBean;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.DateUtil;
import com.seldenex.starflicker.util.ListUtils;

import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<JPushMsgBean> messages;
    AbsListView.LayoutParams layoutParams;

    /**
     * Leaves messages null, so the adapter shows no rows until setMessages supplies a list.
     */
    public SystemMessageAdapter(Context context) {
        this.context = context;
        // Row layout parameters of full screen width and 30 dp height, computed once per adapter.
        layoutParams = new AbsListView.LayoutParams(AppUtil.getScreenWidth(), AppUtil.dpToPx(30.0F));
    }

    public SystemMessageAdapter(Context context, List<JPushMsgBean> messages) {
        this.context = context;
        this.messages = messages;
        layoutParams = new AbsListView.LayoutParams(AppUtil.getScreenWidth(), AppUtil.dpToPx(30.0F));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        bindMessage(holder, position);
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sys_msg, parent, false);
        return new MessageViewHolder(itemView);
    }

    public void bindMessage(MessageViewHolder holder, int position) {
        JPushMsgBean msg = messages.get(position);
        // An empty body leaves the content view as it was, and no links are processed.
        if (!TextUtils.isEmpty(msg.body)) {
            holder.contentText.setText(msg.body);
            linkifyUrls(holder.contentText);
        }
        holder.timeText.setText(DateUtil.formatTime(msg.time));
    }

    private void linkifyUrls(TextView textView) {
        // The movement method is what lets a TextView deliver clicks to ClickableSpans; it is set
        // even when the text has no spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // Text set from a plain String may not be Spannable, and in that case no spans are
        // rewritten.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // Clearing removes every span, not only URLSpans, so any other styling in the body is
            // dropped. Only the UrlClickSpans added below remain, each covering the same range as
            // the URLSpan it replaces.
            ssb.clearSpans();
            for (URLSpan url : urls) {
                UrlClickSpan clickSpan = new UrlClickSpan(url.getURL());
                int start = sp.getSpanStart(url);
                end = sp.getSpanEnd(url);
                ssb.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(ssb);
        }
    }

    @Override
    public int getItemCount() {
        // A list that ListUtils.isEmpty reports as empty, including the null left by the
        // one-argument constructor, gives zero rows.
        return ListUtils.isEmpty(messages) ? 0 : messages.size();
    }

    /**
     * Stands in for URLSpan so that a tap opens the url inside the app through WebActivity, under
     * the "to_load_url" key.
     */
    class UrlClickSpan extends ClickableSpan {
        private String url;

        UrlClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (!TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("to_load_url", url);
                // Casts context to Activity, so the adapter must be built with an Activity; any
                // other Context throws ClassCastException on the first link tap.
                ActivityNavigator.startActivity((Activity) context, WebActivity.class, bundle);
            }

        }
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView contentText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_msg_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_msg_content);
        }
    }

    /**
     * Replaces the list by reference and redraws every row.
     */
    public void setMessages(List<JPushMsgBean> list) {
        this.messages = list;
        notifyDataSetChanged();
    }
}
