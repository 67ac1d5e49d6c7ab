/*
 * Binds the loading view of a SysMsgFragment from a layout source into its field, and returns an
 * unbinder that clears it. The view is found by id through the Finder and cast to the field's
 * type. A second unbind throws because the target reference is already null.
 */
package com.seldenex.starflicker.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class SysMsgFragment$$ViewBinder<T extends SysMsgFragment> implements ViewBinder<T>{


  @Override public Unbinder bind(Finder finder, final T target,
      Object source) {
    SysMsgUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    return unbinder;
  }

  /**
   * Overridable factory so a subclass can substitute its own unbinder. bind calls it first.
   */
  protected SysMsgUnbinder<T> createUnbinder(T target) {
    return new SysMsgUnbinder<T>(target);
  }

  /**
   * Holds only the target reference until unbind clears the bound view.
   */
  protected static class SysMsgUnbinder<T extends SysMsgFragment> implements Unbinder {
    private T target;

    protected SysMsgUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.loadingView = null;
      target = null;
    }

  }
}
