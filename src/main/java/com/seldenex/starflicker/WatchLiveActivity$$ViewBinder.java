/*
 * Assigns the views of a WatchLiveActivity layout to its fields and sends back-button clicks to
 * the activity's onClick. The BindingHolder that bind returns keeps the target and the clicked
 * view, and its unbind reverses everything bind did.
 */
package com.seldenex.starflicker;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class WatchLiveActivity$$ViewBinder<T extends WatchLiveActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingHolder<T> viewBinding = createBindingHolder(target);
    target.rlPlayerviewContainer = finder.castView(finder.findRequiredView(source, R.id.rl_playerview_container, "field 'rlPlayerviewContainer'"), R.id.rl_playerview_container, "field 'rlPlayerviewContainer'");
    target.playerview = finder.castView(finder.findRequiredView(source, R.id.playerview, "field 'playerview'"), R.id.playerview, "field 'playerview'");
    target.progressView = finder.castView(finder.findRequiredView(source, R.id.progress_bar_layout, "field 'progressView'"), R.id.progress_bar_layout, "field 'progressView'");
    target.gift_listview = finder.castView(finder.findRequiredView(source, R.id.gift_listview, "field 'gift_listview'"), R.id.gift_listview, "field 'gift_listview'");
    target.rlLiveEndView = finder.castView(finder.findRequiredView(source, R.id.rl_live_end_view, "field 'rlLiveEndView'"), R.id.rl_live_end_view, "field 'rlLiveEndView'");
    target.tvViewerNum = finder.castView(finder.findRequiredView(source, R.id.tv_viewer_num_end, "field 'tvViewerNum'"), R.id.tv_viewer_num_end, "field 'tvViewerNum'");
    target.tv_viewer_num_title = finder.castView(finder.findRequiredView(source, R.id.tv_viewer_num_title, "field 'tv_viewer_num_title'"), R.id.tv_viewer_num_title, "field 'tv_viewer_num_title'");
    target.ivHeadEnd = finder.castView(finder.findRequiredView(source, R.id.iv_head_end, "field 'ivHeadEnd'"), R.id.iv_head_end, "field 'ivHeadEnd'");
    target.tvAnchorNameEnd = finder.castView(finder.findRequiredView(source, R.id.tv_anchor_name_end, "field 'tvAnchorNameEnd'"), R.id.tv_anchor_name_end, "field 'tvAnchorNameEnd'");
    View view;
    // The back button is looked up once and used both for the btnBack field and for the click
    // listener. The holder keeps the view so that unbind can remove the listener later.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    viewBinding.view = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the first one is handled,
    // so a double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return viewBinding;
  }

  /**
   * This is a protected factory, so a subclass binder can return its own holder type.
   */
  protected BindingHolder<T> createBindingHolder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends WatchLiveActivity> implements Unbinder {
    private T target;

    View view;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @CallSuper
    @Override public void unbind() {
      // After the first unbind the target is null, so a second call throws instead of nulling the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.rlPlayerviewContainer = null;
      target.playerview = null;
      target.progressView = null;
      target.gift_listview = null;
      target.rlLiveEndView = null;
      target.tvViewerNum = null;
      target.tv_viewer_num_title = null;
      target.ivHeadEnd = null;
      target.tvAnchorNameEnd = null;
      target.btnBack = null;

      // The listener is removed before the reference is dropped, so the button can no longer call
      // into the activity.
      view.setOnClickListener(null);
      view = null;

      target = null;
    }
  }
}
