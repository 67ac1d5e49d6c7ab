/*
 * Binds LiveActivity's view fields to the views in its layout, sends clicks on five buttons to
 * target.onClick, and returns a holder that can undo all of it. bind looks up each id through the
 * Finder. When a view is missing, findRequiredView gets a description naming the field (and
 * method) to report. For each clickable id, the plain View is also stored in the holder so unbind
 * can later remove its listener. unbind clears the target's fields and the holder's own
 * references, and a holder can be unbound only once.
 */
package com.seldenex.starflicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class LiveActivity$$ViewBinder<T extends LiveActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The holder is created before any lookup so each clickable view can be recorded in it as
        // soon as it is bound.
        ViewHolder<T> viewHolder = createHolder(target);
        View view;

        //活动视图初始化
        target.flRoot = finder.castView(finder.findRequiredView(source, R.id.fl_root,
                "field 'flRoot'"), R.id.fl_root, "field 'flRoot'");

        //直播页面(包含)初始化
        target.livesurfaceContainer = finder.castView(finder.findRequiredView(source, R.id.livesurface_container,
                "field 'livesurfaceContainer'"), R.id.livesurface_container, "field 'livesurfaceContainer'");
        target.cameraSurfaceview = finder.castView(finder.findRequiredView(source, R.id.camera_surfaceview,
                "field 'cameraSurfaceview'"), R.id.camera_surfaceview, "field 'cameraSurfaceview'");
        target.live_lrc_showview = finder.castView(finder.findRequiredView(source, R.id.live_lrc_showview,
                        "field 'live_lrc_showview'"), R.id.live_lrc_showview, "field 'live_lrc_showview'");

        //直播结束界面初始化
        target.rlLiveEndView = finder.castView(finder.findRequiredView(source, R.id.rl_live_end_view,
                "field 'rlLiveEndView'"), R.id.rl_live_end_view, "field 'rlLiveEndView'");

        target.tvViewerNum = finder.castView(finder.findRequiredView(source, R.id.tv_viewer_num,
                "field 'tvViewerNum'"), R.id.tv_viewer_num, "field 'tvViewerNum'");

        target.tvGainNum = finder.castView(finder.findRequiredView(source, R.id.tv_gain_num,
                "field 'tvGainNum'"), R.id.tv_gain_num, "field 'tvGainNum'");

        target.tvLikeNum = finder.castView(finder.findRequiredView(source, R.id.tv_like_num,
                "field 'tvLikeNum'"), R.id.tv_like_num, "field 'tvLikeNum'");

        // For clickable ids the view is looked up once and used twice: it is cast into the typed
        // field, and the raw View is kept so unbind can detach the listener.
        view = finder.findRequiredView(source, R.id.btn_share_wx_friends,
                "field 'btnShareWxFriends' and method 'onClick'");
        target.btnShareWxFriends = finder.castView(view, R.id.btn_share_wx_friends,
                "field 'btnShareWxFriends'");
        viewHolder.viewShareWxFriends = view;
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind sets the listener to null.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.btn_share_wx_circle,
                "field 'btnShareWxCircle' and method 'onClick'");
        target.btnShareWxCircle = finder.castView(view, R.id.btn_share_wx_circle,
                "field 'btnShareWxCircle'");
        viewHolder.viewShareWxCircle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.btn_share_qq,
                "field 'btnShareQq' and method 'onClick'");
        target.btnShareQq = finder.castView(view, R.id.btn_share_qq,
                "field 'btnShareQq'");
        viewHolder.viewShareQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.btn_share_weibo,
                "field 'btnShareWeibo' and method 'onClick'");
        target.btnShareWeibo = finder.castView(view, R.id.btn_share_weibo,
                "field 'btnShareWeibo'");
        viewHolder.viewShareWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.btn_back_index,
                "field 'btnBackIndex' and method 'onClick'");
        target.btnBackIndex = finder.castView(view, R.id.btn_back_index,
                "field 'btnBackIndex'");
        viewHolder.viewBackIndex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return viewHolder;
    }

    /**
     * Protected so a subclass can supply its own holder type. bind only depends on the fields set
     * here.
     */
    protected ViewHolder<T> createHolder(T target) {
        return new ViewHolder<>(target);
    }

    /**
     * Holds the target plus the five clickable views. Those views are needed because the target's
     * fields are nulled during unbind and could no longer reach them.
     */
    protected static class ViewHolder<T extends LiveActivity> implements Unbinder {
        View viewShareWxFriends;
        View viewShareWxCircle;
        View viewShareQq;
        View viewShareWeibo;
        View viewBackIndex;
        private T target;

        protected ViewHolder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // The target is set to null at the end of unbind, so a second call finds it null here
            // and fails instead of dereferencing cleared views.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target.flRoot = null;
            this.target.livesurfaceContainer = null;
            this.target.cameraSurfaceview = null;
            this.target.live_lrc_showview = null;
            this.target.rlLiveEndView = null;
            this.target.tvViewerNum = null;
            this.target.tvGainNum = null;
            this.target.tvLikeNum = null;
            // Each listener is removed before the reference is dropped. Otherwise the view would
            // keep a listener that still points at the activity.
            this.viewShareWxFriends.setOnClickListener(null);
            this.viewShareWxFriends = null;
            this.target.btnShareWxFriends = null;
            this.viewShareWxCircle.setOnClickListener(null);
            this.viewShareWxCircle = null;
            this.target.btnShareWxCircle = null;
            this.viewShareQq.setOnClickListener(null);
            this.viewShareQq = null;
            this.target.btnShareQq = null;
            this.viewShareWeibo.setOnClickListener(null);
            this.viewShareWeibo = null;
            this.target.btnShareWeibo = null;
            this.viewBackIndex.setOnClickListener(null);
            this.viewBackIndex = null;
            this.target.btnBackIndex = null;
            // Clearing target last marks the holder as spent, which is what the check at the top
            // relies on.
            this.target = null;
        }
    }
}
