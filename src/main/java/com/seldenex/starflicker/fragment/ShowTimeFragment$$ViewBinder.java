/*
 * Binds a ShowTimeFragment's list and loading view from a layout source into its fields, and
 * returns an unbinder that later clears them. bind first creates the unbinder. It then looks up
 * each view by id through the Finder, casts it to the field's type and assigns it. The unbinder
 * keeps the target until its one allowed unbind call.
 */
package com.seldenex.starflicker.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class ShowTimeFragment$$ViewBinder<T extends ShowTimeFragment> implements ViewBinder<T>{


  @Override public Unbinder bind(Finder finder, final T target,
      Object source) {
    ShowTimeUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.focus_recyclerview, "field 'focusRecyclerview'");
    target.focusRecyclerview = finder.castView(view, R.id.focus_recyclerview, "field 'focusRecyclerview'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    return unbinder;
  }

  /**
   * Kept as a separate overridable step so a subclass can supply its own unbinder. bind calls it
   * before any view lookup.
   */
  protected ShowTimeUnbinder<T> createUnbinder(T target) {
    return new ShowTimeUnbinder<T>(target);
  }

  /**
   * Holds the target reference until unbind clears the bound fields.
   */
  protected static class ShowTimeUnbinder<T extends ShowTimeFragment> implements Unbinder {
    private T target;

    protected ShowTimeUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A null target means unbind already ran, so a second call throws rather than doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.focusRecyclerview = null;
      target.mLoadingView = null;
      target = null;
    }

  }
}
