/*
 * Binds a ToDayRunkingFragment's loading view and recycler view from a source by resource id, and
 * returns an unbinder that later nulls both fields again. bind must run before the fragment uses
 * either field.
 */
package com.seldenex.starflicker.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class ToDayRunkingFragment$$ViewBinder<T extends ToDayRunkingFragment>
  implements ViewBinder<T>
{

  @Override
  public Unbinder bind(Finder finder, final T target, Object source)
  {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView looks the id up in source, and the quoted field name labels the failure if
    // that view is absent. castView then assigns the view as the field's type.
    View loadingSource = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(loadingSource, R.id.loading_view, "field 'loadingView'");
    View recyclerSource = finder.findRequiredView(source, R.id.follow_recyclerview, "field 'followRecyclerview'");
    target.followRecyclerview = finder.castView(recyclerSource, R.id.follow_recyclerview, "field 'followRecyclerview'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target)
  {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds only the target until unbind clears the bound views.
   */
  protected static class ViewUnbinder<T extends ToDayRunkingFragment>
    implements Unbinder
  {
    private T target;

    protected ViewUnbinder(T target)
    {
      this.target = target;
    }

    @Override
    public void unbind()
    {
      // The unbinder works once: a second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.loadingView = null;
      target.followRecyclerview = null;
      target = null;
    }
  }
}
