/*
 * Binds the views of an inflated room layout into a RoomFragment's fields and wires its click
 * handling, then returns an Unbinder that undoes both. bind first gets a ViewsHolder from
 * createHolder. For each id it looks the view up through the Finder, casts it to the field's
 * declared type and assigns it on the target. Ten of those views also get a
 * DebouncingOnClickListener that forwards to target.onClick, and they are kept in the holder. The
 * holder's unbind nulls every bound field, clears those ten listeners and drops the fragment, so
 * it must be called at most once.
 */
package com.seldenex.starflicker.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

/**
 * Generic over T, so the same binder serves RoomFragment or any subclass of it. It writes the
 * fragment's package-private view fields directly, which Java allows only from the same package,
 * so this class has to stay in com.seldenex.starflicker.fragment.
 */
public class RoomFragment$$ViewBinder<T extends RoomFragment> implements ViewBinder<T> {
    /**
     * source is the root view passed to ButterKnife.bind. findRequiredView throws when an id is
     * absent instead of returning null, and castView throws when the view's class does not fit the
     * field. A layout change that drops or retypes a view therefore fails here, with the quoted
     * field name, rather than later inside the fragment.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The holder is made before any lookup, so each clickable view can be stored in it right
        // after its listener is set.
        ViewsHolder<T> holder = createHolder(target);
        target.rlRoot = finder.castView(finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'"), R.id.rl_root, "field 'rlRoot'");
        target.rlExtraViews = finder.castView(finder.findRequiredView(source, R.id.rl_extra_views, "field 'rlExtraViews'"), R.id.rl_extra_views, "field 'rlExtraViews'");
        target.rl_msg_container = finder.castView(finder.findRequiredView(source, R.id.rl_msg_container, "field 'rl_msg_container'"), R.id.rl_msg_container, "field 'rl_msg_container'");
        target.rvMsgs = finder.castView(finder.findRequiredView(source, R.id.rv_msgs, "field 'rvMsgs'"), R.id.rv_msgs, "field 'rvMsgs'");
        target.rlInputMsg = finder.castView(finder.findRequiredView(source, R.id.rl_input_msg, "field 'rlInputMsg'"), R.id.rl_input_msg, "field 'rlInputMsg'");
        // Clickable views go through a local because one View is used three times: it is cast into
        // the field, stored in the holder so unbind can reach it, and given the listener. The
        // description names both the field and onClick, so a missing view reports both bindings.
        View sendMsgView = finder.findRequiredView(source, R.id.btn_send_msg, "field 'btnSendMsg' and method 'onClick'");
        target.btnSendMsg = finder.castView(sendMsgView, R.id.btn_send_msg, "field 'btnSendMsg'");
        holder.sendMsgView = sendMsgView;
        // DebouncingOnClickListener turns off clicking for all views that use it until the main
        // thread's next pass. Two quick taps, even on different buttons, therefore reach onClick
        // once. All ten listeners call the same target.onClick, which picks its branch from the
        // clicked view's id.
        sendMsgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.etInputMsg = finder.castView(finder.findRequiredView(source, R.id.et_input_msg, "field 'etInputMsg'"), R.id.et_input_msg, "field 'etInputMsg'");
        target.rlOperContaniner = finder.castView(finder.findRequiredView(source, R.id.rl_oper_contaniner, "field 'rlOperContaniner'"), R.id.rl_oper_contaniner, "field 'rlOperContaniner'");
        View chatView = finder.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onClick'");
        target.btnChat = finder.castView(chatView, R.id.btn_chat, "field 'btnChat'");
        holder.chatView = chatView;
        chatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View giftView = finder.findRequiredView(source, R.id.btn_gift, "field 'btnGift' and method 'onClick'");
        target.btnGift = finder.castView(giftView, R.id.btn_gift, "field 'btnGift'");
        holder.giftView = giftView;
        giftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View shareView = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
        target.btnShare = finder.castView(shareView, R.id.btn_share, "field 'btnShare'");
        holder.shareView = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View settingView = finder.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
        target.btnSetting = finder.castView(settingView, R.id.btn_setting, "field 'btnSetting'");
        holder.settingView = settingView;
        settingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View musicView = finder.findRequiredView(source, R.id.btn_music, "field 'btnMusic' and method 'onClick'");
        target.btnMusic = finder.castView(musicView, R.id.btn_music, "field 'btnMusic'");
        holder.musicView = musicView;
        musicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.rlTop = finder.castView(finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'"), R.id.rl_top, "field 'rlTop'");
        target.rlAnchorInfo = finder.castView(finder.findRequiredView(source, R.id.rl_anchor_info, "field 'rlAnchorInfo'"), R.id.rl_anchor_info, "field 'rlAnchorInfo'");
        // ivHead is an ImageView, not a button, but it is made clickable the same way; onClick
        // opens the anchor's info from it.
        View headView = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
        target.ivHead = finder.castView(headView, R.id.iv_head, "field 'ivHead'");
        holder.headView = headView;
        headView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tvAnchorName = finder.castView(finder.findRequiredView(source, R.id.tv_anchor_name, "field 'tvAnchorName'"), R.id.tv_anchor_name, "field 'tvAnchorName'");
        target.tvOnlineNum = finder.castView(finder.findRequiredView(source, R.id.tv_online_num, "field 'tvOnlineNum'"), R.id.tv_online_num, "field 'tvOnlineNum'");
        View followView = finder.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onClick'");
        target.btnFollow = finder.castView(followView, R.id.btn_follow, "field 'btnFollow'");
        holder.followView = followView;
        followView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.rvViewers = finder.castView(finder.findRequiredView(source, R.id.rv_viewers, "field 'rvViewers'"), R.id.rv_viewers, "field 'rvViewers'");
        // tvMoneyGain is a TextView that also works as a button; onClick opens the bills screen
        // from it.
        View moneyGainView = finder.findRequiredView(source, R.id.tv_money_gain, "field 'tvMoneyGain' and method 'onClick'");
        target.tvMoneyGain = finder.castView(moneyGainView, R.id.tv_money_gain, "field 'tvMoneyGain'");
        holder.moneyGainView = moneyGainView;
        moneyGainView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.heartBubbleView = finder.castView(finder.findRequiredView(source, R.id.heart_bubble_view, "field 'heartBubbleView'"), R.id.heart_bubble_view, "field 'heartBubbleView'");
        target.tvAnchorId = finder.castView(finder.findRequiredView(source, R.id.tv_anchor_id, "field 'tvAnchorId'"), R.id.tv_anchor_id, "field 'tvAnchorId'");
        target.tvMasterId = finder.castView(finder.findRequiredView(source, R.id.tv_master_id, "field 'tvMasterId'"), R.id.tv_master_id, "field 'tvMasterId'");
        View closeView = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
        target.btnClose = finder.castView(closeView, R.id.btn_close, "field 'btnClose'");
        holder.closeView = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tvViewerEntered = finder.castView(finder.findRequiredView(source, R.id.tv_viewer_entered, "field 'tvViewerEntered'"), R.id.tv_viewer_entered, "field 'tvViewerEntered'");
        // The layout ids continue_gift_up and continue_gift_down differ from the field names, so
        // the quoted strings name the field. A rename has to change the field, the string and the
        // matching unbind line together.
        target.giftUpView = finder.castView(finder.findRequiredView(source, R.id.continue_gift_up, "field 'giftUpView'"), R.id.continue_gift_up, "field 'giftUpView'");
        target.giftDownView = finder.castView(finder.findRequiredView(source, R.id.continue_gift_down, "field 'giftDownView'"), R.id.continue_gift_down, "field 'giftDownView'");
        target.view_porsche = finder.castView(finder.findRequiredView(source, R.id.view_porsche, "field 'view_porsche'"), R.id.view_porsche, "field 'view_porsche'");
        target.view_plane = finder.castView(finder.findRequiredView(source, R.id.view_plane, "field 'view_plane'"), R.id.view_plane, "field 'view_plane'");
        // Every view used in RoomFragment must be bound by this point, because initRoom runs
        // right after binding.
        return holder;
    }

    /**
     * Protected hook that bind uses to create the Unbinder; an override can return a ViewsHolder
     * subclass that clears further state in its own unbind.
     */
    protected ViewsHolder<T> createHolder(T target) {
        return new ViewsHolder<>(target);
    }

    /**
     * Holds only the views that were given click listeners, because only their listeners need
     * clearing; the other bound views are released just by nulling the fragment's fields.
     */
    protected static class ViewsHolder<T extends RoomFragment> implements Unbinder {
        /**
         * Non-null from construction until unbind ends, so it also shows whether this holder has
         * already been used.
         */
        private T fragment;
        View sendMsgView;
        View chatView;
        View giftView;
        View shareView;
        View settingView;
        View musicView;
        View headView;
        View followView;
        View moneyGainView;
        View closeView;

        protected ViewsHolder(T fragment) {
            this.fragment = fragment;
        }

        @Override
        public void unbind() {
            // A second call fails here with IllegalStateException instead of reaching
            // setOnClickListener on holder fields that the first call already set to null.
            if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
            fragment.rlRoot = null;
            fragment.rlExtraViews = null;
            fragment.rl_msg_container = null;
            fragment.rvMsgs = null;
            fragment.rlInputMsg = null;
            fragment.btnSendMsg = null;
            fragment.etInputMsg = null;
            fragment.rlOperContaniner = null;
            fragment.btnChat = null;
            fragment.btnGift = null;
            fragment.btnShare = null;
            fragment.btnSetting = null;
            fragment.btnMusic = null;
            fragment.rlTop = null;
            fragment.rlAnchorInfo = null;
            fragment.ivHead = null;
            fragment.tvAnchorName = null;
            fragment.tvOnlineNum = null;
            fragment.btnFollow = null;
            fragment.rvViewers = null;
            fragment.tvMoneyGain = null;
            fragment.heartBubbleView = null;
            fragment.tvAnchorId = null;
            fragment.tvMasterId = null;
            fragment.btnClose = null;
            fragment.tvViewerEntered = null;
            fragment.giftUpView = null;
            fragment.giftDownView = null;
            fragment.view_porsche = null;
            fragment.view_plane = null;

            // Each listener is an anonymous class that holds target, the fragment. Clearing them
            // stops views that outlive this binding from keeping the fragment reachable or sending
            // clicks to it. The holder's own references are nulled right after for the same
            // reason.
            sendMsgView.setOnClickListener(null);
            sendMsgView = null;
            chatView.setOnClickListener(null);
            chatView = null;
            giftView.setOnClickListener(null);
            giftView = null;
            shareView.setOnClickListener(null);
            shareView = null;
            settingView.setOnClickListener(null);
            settingView = null;
            musicView.setOnClickListener(null);
            musicView = null;
            headView.setOnClickListener(null);
            headView = null;
            followView.setOnClickListener(null);
            followView = null;
            moneyGainView.setOnClickListener(null);
            moneyGainView = null;
            closeView.setOnClickListener(null);
            closeView = null;

            // Cleared last, after all the work that needs it, which arms the check at the top
            // against a repeat call.
            fragment = null;
        }

    }
}
