package com.seldenex.starflicker.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.views.LoadingView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Assigns focusRecyclerview and mLoadingView from the views with ids focus_recyclerview and
 * loading_view. Each lookup carries the name of the field it fills.
 */
public class ShowTimeFragment$$ViewBinder<T extends ShowTimeFragment> implements c_2<T>{


  @Override public Unbinder a(b_2 finder, final T target,
      Object source) {
    ShowTimeUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.a(source, R.id.focus_recyclerview, "field 'focusRecyclerview'");
    target.focusRecyclerview = finder.a(view, R.id.focus_recyclerview, "field 'focusRecyclerview'");
    view = finder.a(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.a(view, R.id.loading_view, "field 'mLoadingView'");
    return unbinder;
  }

  protected ShowTimeUnbinder<T> createUnbinder(T target) {
    return new ShowTimeUnbinder<T>(target);
  }

  /**
   * Holds only the target reference and declares no methods of its own.
   */
  protected static class ShowTimeUnbinder<T extends ShowTimeFragment> implements Unbinder {
    private T target;

    protected ShowTimeUnbinder(T target) {
      this.target = target;
    }

  }
}
