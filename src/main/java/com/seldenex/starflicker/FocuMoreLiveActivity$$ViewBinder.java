/*
 * Binds the seven views of FocuMoreLiveActivity from a source by resource id and returns an
 * unbinder that later clears them. bind looks up each view with findRequiredView, casts it into
 * the matching target field, and returns the ViewUnbinder made by createUnbinder. unbind nulls the
 * same seven fields and then its own target reference, so a second unbind throws
 * IllegalStateException.
 */
package com.seldenex.starflicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class FocuMoreLiveActivity$$ViewBinder<T extends FocuMoreLiveActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before any lookup so it holds the target reference; a subclass can override
    // createUnbinder to return its own unbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup passes a description of the field, which ButterKnife uses in its error message
    // when the id is missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.img_left_btn, "field 'imgLeftBtn'");
    target.imgLeftBtn = finder.castView(view, R.id.img_left_btn, "field 'imgLeftBtn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.img_right_btn, "field 'imgRightBtn'");
    target.imgRightBtn = finder.castView(view, R.id.img_right_btn, "field 'imgRightBtn'");
    view = finder.findRequiredView(source, R.id.img_right_tv, "field 'imgRightTv'");
    target.imgRightTv = finder.castView(view, R.id.img_right_tv, "field 'imgRightTv'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead'");
    target.rlHead = finder.castView(view, R.id.rl_head, "field 'rlHead'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.focus_live_recyclerview, "field 'focusLiveRecyclerview'");
    target.focusLiveRecyclerview = finder.castView(view, R.id.focus_live_recyclerview, "field 'focusLiveRecyclerview'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the bound activity until unbind clears its view fields.
   */
  protected static class ViewUnbinder<T extends FocuMoreLiveActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A null target marks an unbinder that has already run, so a repeated unbind fails instead
      // of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.imgLeftBtn = null;
      target.tvTitle = null;
      target.imgRightBtn = null;
      target.imgRightTv = null;
      target.rlHead = null;
      target.loadingView = null;
      target.focusLiveRecyclerview = null;
      target = null;
    }
  }
}
