/*
 * Binds the five views of the recording list screen into a RecordListActivity by resource id,
 * casts each to its field's type, and returns an unbinder for that activity. The unbinder's unbind
 * nulls the five fields and then its own reference; it clears no listeners.
 */
package com.seldenex.starflicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class RecordListActivity$$ViewBinder<T extends RecordListActivity> implements ViewBinder<T> {
    /**
     * Each description string names the field being filled, so the finder can refer to it if a
     * lookup or cast fails.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.img_left_btn, "field 'imgLeftBtn'");
        target.imgLeftBtn = finder.castView(view, R.id.img_left_btn, "field 'imgLeftBtn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.img_right_btn, "field 'imgRightBtn'");
        target.imgRightBtn = finder.castView(view, R.id.img_right_btn, "field 'imgRightBtn'");
        view = finder.findRequiredView(source, R.id.record_list_rcv, "field 'recordListRcv'");
        target.recordListRcv = finder.castView(view, R.id.record_list_rcv, "field 'recordListRcv'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
        return unbinder;
    }

    /**
     * Protected hook so a subclass can supply its own unbinder.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<T>(target);
    }

    protected static class ActivityUnbinder<T extends RecordListActivity> implements Unbinder {
        private T activity;

        protected ActivityUnbinder(T target) {
            this.activity = target;
        }

        @Override public void unbind() {
            // After one unbind the reference is null, so a repeated call throws instead of passing
            // silently.
            if (activity == null) throw new IllegalStateException("Bindings already cleared.");
            activity.imgLeftBtn = null;
            activity.tvTitle = null;
            activity.imgRightBtn = null;
            activity.recordListRcv = null;
            activity.mLoadingView = null;
            activity = null;
        }
    }
}
