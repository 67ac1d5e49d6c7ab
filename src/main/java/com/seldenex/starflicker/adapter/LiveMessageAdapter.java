/*
 * Renders live-room chat and event messages as colored text and keeps the list capped. addMessage
 * is the intake: it drops unfollow notices, appends, and trims the oldest entry past 100.
 * bindItemViewHolder hands each SocMsg to applyMessageStyle, which picks a format and two color
 * spans by msg.cmd for the known commands. It also wires a tap that reports the sender's id to
 * OnUserClickListener, except for cmd 2001 and 3001.
 */
package com.seldenex.starflicker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.bean.SocMsg;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.views.MagicTextView;

import java.util.List;
import java.util.regex.Pattern;

public class LiveMessageAdapter extends RecyclerView.Adapter<LiveMessageAdapter.MessageViewHolder> {

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public MagicTextView messageText;

        public MessageViewHolder(View v) {
            super(v);
            messageText = (MagicTextView) v.findViewById(R.id.tv_msg);
        }
    }

    private String starText = "★";
    private Pattern pattern;
    private List<SocMsg> messages;
    private Context context;
    private MagicTextView liveMsgView;
    private Drawable maleIcon;
    private Drawable femaleIcon;
    /**
     * Scratch value overwritten by every applyMessageStyle call; it carries nothing between rows.
     */
    private SpannableString spannable = null;
    private AbsListView.LayoutParams layoutParams;
    private OnUserClickListener userClickListener;

    /**
     * Receives the sender's user_id converted to a string.
     */
    public interface OnUserClickListener {
        void onUserClick(String userId);
    }


    /**
     * Reads resources right away, so context must be non-null when the adapter is built.
     */
    public LiveMessageAdapter(Context context, List<SocMsg> list) {
        this.context = context;
        this.messages = list;
        pattern = Pattern.compile(starText);
        maleIcon = context.getResources().getDrawable(R.drawable.ic_sex_boy);
        maleIcon.setBounds(0, 0, AppUtil.dpToPx(12), AppUtil.dpToPx(12));
        femaleIcon = context.getResources().getDrawable(R.drawable.ic_sex_girl);
        femaleIcon.setBounds(0, 0, AppUtil.dpToPx(12), AppUtil.dpToPx(12));
        layoutParams = new AbsListView.LayoutParams(AppUtil.getScreenWidth() - AppUtil.dpToPx(90),
                AppUtil.dpToPx(30));
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public MessageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The inflated root is cast straight to MagicTextView, so item_live_msg's root element
        // must be that view. The field keeps only the most recently created row.
        liveMsgView = (MagicTextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_msg, parent, false);
        return new MessageViewHolder(liveMsgView);
    }

    public void bindItemViewHolder(MessageViewHolder holder, int position) {
        final SocMsg msg = messages.get(position);
        // The listener is reset on each bind, so a recycled row reports the message it now shows.
        holder.messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null messages and cmd 2001 and 3001, which the styling treats as system notices,
                // ignore taps.
                if (msg != null && msg.cmd != 2001 && msg.cmd != 3001 && userClickListener != null) {
                    userClickListener.onUserClick("" + msg.user_id);
                }
            }
        });
        applyMessageStyle(msg, holder.messageText);
    }

    /**
     * 直播间聊天信息拼装显示
     *
     * @param msg
     */
    private void applyMessageStyle(SocMsg msg, MagicTextView msgText) {
        // Each nickname case colors the first nickName.length()+1 characters orange and the rest
        // in a case-specific color. For the nickname "Ann" the orange span runs from 0 to 4.
        switch (msg.cmd) {
            // Chat text comes from msg.msg, and the body is white.
            case 1001:
                spannable = new SpannableString(String.format(
                        context.getString(R.string.live_msg_format), msg.nickName + "", msg.msg));
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.alert_organge)), 0, msg.nickName.length() + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.white)), msg.nickName.length() + 1, spannable
                        .length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                msgText.setText(spannable);
                break;
            // Same styling as 1001, but the text comes from msg.data.msgbody, so data must be
            // present.
            case 1004:
                spannable = new SpannableString(String.format(
                        context.getString(R.string.live_msg_format), msg.nickName + "",
                        msg.data.msgbody));
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.alert_organge)), 0, msg.nickName.length() + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.white)), msg.nickName.length() + 1, spannable
                        .length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                msgText.setText(spannable);
                break;
            // Fills the gift format with msg.data.giftName and colors the rest gift_cyan.
            case 1005:
                //送礼物
                spannable = new SpannableString(String.format(
                        context.getString(R.string.live_room_send_gift), msg.nickName + "",
                        msg.data.giftName));
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.alert_organge)), 0, msg.nickName.length() + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.gift_cyan)), msg.nickName.length() + 1, spannable
                        .length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                msgText.setText(spannable);
                break;
            // Uses the fixed text 关注了主播 in place of a message body.
            case 1006:
                //关注了"星主"
                spannable = new SpannableString(String.format(
                        context.getString(R.string.live_msg_format), msg.nickName + "", "关注了主播"));
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.alert_organge)), 0, msg.nickName.length() + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.shit_yellow)), msg.nickName.length() + 1, spannable
                        .length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                msgText.setText(spannable);
                break;
            // Like 1001 with msg.msg, but the body is colored gift_cyan.
            case 1010:
                spannable = new SpannableString(String.format(
                        context.getString(R.string.live_msg_format), msg.nickName + "", msg.msg + ""));
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.alert_organge)), 0, msg.nickName.length() + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.gift_cyan)), msg.nickName.length() + 1, spannable
                        .length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                msgText.setText(spannable);
                break;
            // The prefix is the system_msg label plus the colon, hence its length + 1. The body
            // comes from msg.data.msgbody and is colored blue_sys.
            case 2001:
                spannable = new SpannableString(context.getResources().getString(R.string.system_msg) + ":" + msg.data.msgbody);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.alert_organge)), 0, context.getResources().getString(R.string.system_msg).length() + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.blue_sys)), context.getResources().getString(R.string.system_msg).length() + 1, spannable
                        .length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                msgText.setText(spannable);
                break;
            // Builds the same label-and-colon prefix as 2001, followed by a leave or return text
            // chosen by back_run.
            case 3001:
                //1为离开，其余为返回。
                String record = context.getResources().getString(R.string.system_msg) + ":"
                        + (msg.data.back_run == 1 ? context.getResources().getString(
                        R.string.anchor_leave) : context
                        .getResources().getString(R.string.anchor_back));
                spannable = new SpannableString(record);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.alert_organge)), 0, context.getResources().getString(R.string.system_msg).length() + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.blue_sys)), context.getResources().getString(R.string.system_msg).length() + 1, spannable
                        .length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                msgText.setText(spannable);
                break;
            // Any other cmd leaves the view's text as it is.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Gives 0 when ListUtils.isEmpty reports the list empty.
        return ListUtils.isEmpty(messages) ? 0 : messages.size();
    }

    public void setUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public void addMessage(SocMsg socMsg) {
        // data is read only for cmd 1006, because && stops early otherwise, so other commands may
        // arrive without data.
        if (1006 == socMsg.cmd &&
                socMsg.data.focus != 1) return; // 不显示取消关注
        messages.add(socMsg);
        // The insert is notified before the trim, so each real change to the list is reported in
        // order.
        notifyItemInserted(messages.size() - 1);
        // Keeps at most 100 entries: adding the 101st removes index 0 and leaves 100. A larger
        // list passed to the constructor loses only one entry per add.
        if (messages.size() > 100) {
            messages.remove(0);
            notifyItemRemoved(0);
        }
    }
}
