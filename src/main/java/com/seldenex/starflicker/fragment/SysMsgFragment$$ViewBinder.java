package com.seldenex.starflicker.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.views.LoadingView;

/**
 * Binds only loadingView. recyclerView is found by id in SysMsgFragment.onCreateView instead.
 */
public class SysMsgFragment$$ViewBinder<T extends SysMsgFragment> implements c_2<T>{


  @Override public Unbinder a(b_2 finder, final T target,
      Object source) {
    SysMsgUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.a(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.a(view, R.id.loading_view, "field 'loadingView'");
    return unbinder;
  }

  protected SysMsgUnbinder<T> createUnbinder(T target) {
    return new SysMsgUnbinder<T>(target);
  }

  /**
   * Holds only the target reference and declares no methods of its own.
   */
  protected static class SysMsgUnbinder<T extends SysMsgFragment> implements Unbinder {
    private T target;

    protected SysMsgUnbinder(T target) {
      this.target = target;
    }

  }
}
