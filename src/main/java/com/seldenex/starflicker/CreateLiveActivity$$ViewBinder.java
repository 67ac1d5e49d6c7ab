/*
 * Looks up each view of CreateLiveActivity's layout by id and casts it into the matching activity
 * field. It also wires four of those views (close, cover, start button and location) to the
 * activity's single onClick through debouncing listeners. bind returns an ActivityUnbinder that
 * holds those four clickable views, so unbind can detach their listeners and null every field bind
 * set. A second unbind on the same unbinder throws.
 */
package com.seldenex.starflicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class CreateLiveActivity$$ViewBinder<T extends CreateLiveActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(
            target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    // Keeping the view in the unbinder is what lets unbind clear its click listener later; views
    // with no click handler are not stored.
    unbinder.ivCloseView = view;
    // All four click listeners forward to the same target.onClick, which tells the views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_live_cover, "field 'ivLiveCover' and method 'onClick'");
    target.ivLiveCover = finder.castView(view, R.id.iv_live_cover, "field 'ivLiveCover'");
    unbinder.ivLiveCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_live_name, "field 'etLiveName'");
    target.etLiveName = finder.castView(view, R.id.et_live_name, "field 'etLiveName'");
    view = finder.findRequiredView(source, R.id.btn_start_live, "field 'btnStartLive' and method 'onClick'");
    target.btnStartLive = finder.castView(view, R.id.btn_start_live, "field 'btnStartLive'");
    unbinder.btnStartLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onClick'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    unbinder.tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tbtn_record_switch, "field 'tbtnRecordSwitch'");
    target.tbtnRecordSwitch = finder.castView(view, R.id.tbtn_record_switch, "field 'tbtnRecordSwitch'");
    view = finder.findRequiredView(source, R.id.tbtn_share_wxfriend, "field 'tbtnShareWxfriend'");
    target.tbtnShareWxfriend = finder.castView(view, R.id.tbtn_share_wxfriend, "field 'tbtnShareWxfriend'");
    view = finder.findRequiredView(source, R.id.tbtn_share_wxcircle, "field 'tbtnShareWxcircle'");
    target.tbtnShareWxcircle = finder.castView(view, R.id.tbtn_share_wxcircle, "field 'tbtnShareWxcircle'");
    view = finder.findRequiredView(source, R.id.tbtn_share_qq, "field 'tbtnShareQq'");
    target.tbtnShareQq = finder.castView(view, R.id.tbtn_share_qq, "field 'tbtnShareQq'");
    view = finder.findRequiredView(source, R.id.tbtn_share_weibo, "field 'tbtnShareWeibo'");
    target.tbtnShareWeibo = finder.castView(view, R.id.tbtn_share_weibo, "field 'tbtnShareWeibo'");
    return unbinder;
  }

  /**
   * Subclass hook: the unbinder returned here is the object that bind fills with clickable views
   * and hands back.
   */
  protected ActivityUnbinder<T> createUnbinder(
      T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the target and the clickable views from one bind call; unbind undoes exactly the
   * assignments and listeners that bind set.
   */
  protected static class ActivityUnbinder<T extends CreateLiveActivity>
      implements Unbinder {
    private T target;

    View ivCloseView;

    View ivLiveCoverView;

    View btnStartLiveView;

    View tvLocationView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A repeated call finds target already null and throws, because the last step below clears
      // it.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target.ivBg = null;
      this.ivCloseView.setOnClickListener(null);
      this.target.ivClose = null;
      this.ivLiveCoverView.setOnClickListener(null);
      this.target.ivLiveCover = null;
      this.target.etLiveName = null;
      this.btnStartLiveView.setOnClickListener(null);
      this.target.btnStartLive = null;
      this.tvLocationView.setOnClickListener(null);
      this.target.tvLocation = null;
      this.target.tbtnRecordSwitch = null;
      this.target.tbtnShareWxfriend = null;
      this.target.tbtnShareWxcircle = null;
      this.target.tbtnShareQq = null;
      this.target.tbtnShareWeibo = null;
      // Clearing target last is what makes the guard above fire on any later call.
      this.target = null;
    }
  }
}
