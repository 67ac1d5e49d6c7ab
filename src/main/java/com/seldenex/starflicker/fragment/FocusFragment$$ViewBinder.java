/*
 * Butter Knife binder for FocusFragment. bind looks up the two view ids as required views, casts
 * each one to its field's type and assigns it, then returns an Unbinder. The Unbinder later sets
 * those same two fields to null, and it may be used only once.
 */
package com.seldenex.starflicker.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class FocusFragment$$ViewBinder<T extends FocusFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The binding object is created before any lookup. createBinding is protected, so a subclass
    // binder can return its own Unbinder.
    FocusBinding<T> unbinder = createBinding(target);
    View view;
    // A required view throws if the id is absent from the inflated layout, and the quoted field
    // name appears in the error message.
    view = finder.findRequiredView(source, R.id.focus_recyclerview, "field 'focusRecyclerview'");
    target.focusRecyclerview = finder.castView(view, R.id.focus_recyclerview, "field 'focusRecyclerview'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    return unbinder;
  }

  protected FocusBinding<T> createBinding(T target) {
    return new FocusBinding<T>(target);
  }

  protected static class FocusBinding<T extends FocusFragment> implements Unbinder {
    private T target;

    protected FocusBinding(T target) {
      this.target = target;
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.focusRecyclerview = null;
      target.mLoadingView = null;

      this.target = null;
    }
  }
}
