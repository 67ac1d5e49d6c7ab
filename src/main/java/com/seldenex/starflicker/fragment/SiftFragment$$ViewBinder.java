/*
 * Binds a SiftFragment's list and loading view from a layout source into its fields, and returns
 * an unbinder that later clears them. Each view is found by id through the Finder, cast to the
 * field's type and assigned. The unbinder holds the target until unbind clears both fields and its
 * own reference, and a repeat call throws.
 */
package com.seldenex.starflicker.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class SiftFragment$$ViewBinder<T extends SiftFragment> implements ViewBinder<T>{


  @Override public Unbinder bind(Finder finder, final T target,
      Object source) {
    SiftUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.focus_recyclerview, "field 'focusRecyclerview'");
    target.focusRecyclerview = finder.castView(view, R.id.focus_recyclerview, "field 'focusRecyclerview'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    return unbinder;
  }

  /**
   * Overridable so a subclass can return its own unbinder. bind creates it before any lookup.
   */
  protected SiftUnbinder<T> createUnbinder(T target) {
    return new SiftUnbinder<T>(target);
  }

  /**
   * Holds the target reference until unbind clears the bound fields.
   */
  protected static class SiftUnbinder<T extends SiftFragment> implements Unbinder {
    private T target;

    protected SiftUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A null target means the bindings were already cleared, so a repeat unbind fails loudly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.focusRecyclerview = null;
      target.mLoadingView = null;
      target = null;
    }

  }
}
