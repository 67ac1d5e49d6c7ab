/*
 * Binds the loading view and the recycler list of a ReceiveGiftsFragment to its fields by resource
 * id. It returns an Unbinder that sets both fields back to null, and bind has to run before the
 * fragment touches either field.
 */
package com.seldenex.starflicker.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class ReceiveGiftsFragment$$ViewBinder<T extends ReceiveGiftsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ReceiveGiftsFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.follow_recyclerview, "field 'followRecyclerview'");
    target.followRecyclerview = finder.castView(view, R.id.follow_recyclerview, "field 'followRecyclerview'");
    return unbinder;
  }

  protected ReceiveGiftsFragmentUnbinder<T> createUnbinder(T target) {
    return new ReceiveGiftsFragmentUnbinder<>(target);
  }

  protected static class ReceiveGiftsFragmentUnbinder<T extends ReceiveGiftsFragment> implements Unbinder {
    private T target;

    protected ReceiveGiftsFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Fails when the unbinder was made without a target, before any field is cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.loadingView = null;
      target.followRecyclerview = null;
    }
  }
}
