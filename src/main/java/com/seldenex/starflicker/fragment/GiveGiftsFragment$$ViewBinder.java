/*
 * Butter Knife binder for GiveGiftsFragment. bind finds the loading view and the recycler view as
 * required views, casts them to the field types and assigns them. The returned Unbinder nulls both
 * fields, and a second unbind throws.
 */
package com.seldenex.starflicker.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class GiveGiftsFragment$$ViewBinder<T extends GiveGiftsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    GiveGiftsBinding<T> unbinder = createBinding(target);
    View view;
    // A missing id makes findRequiredView throw, and the error names the quoted field.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.follow_recyclerview, "field 'followRecyclerview'");
    target.followRecyclerview = finder.castView(view, R.id.follow_recyclerview, "field 'followRecyclerview'");
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass binder can return its own binding object.
   */
  protected GiveGiftsBinding<T> createBinding(T target) {
    return new GiveGiftsBinding<T>(target);
  }

  protected static class GiveGiftsBinding<T extends GiveGiftsFragment> implements Unbinder {
    private T target;

    protected GiveGiftsBinding(T target) {
      this.target = target;
    }

    @Override public void unbind() {
      T target = this.target;
      // target is cleared at the end of unbind, so any later call fails this check instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.loadingView = null;
      target.followRecyclerview = null;

      this.target = null;
    }
  }
}
