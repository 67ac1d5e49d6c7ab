package com.seldenex.starflicker.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.views.LoadingView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TopUpRecordsFragment$$ViewBinder<T extends TopUpRecordsFragment>
  implements c_2<T>
{

  /**
   * Each field takes two finder calls on its id, first on source and then on that result. The
   * final value is cast to the field's type.
   */
  @Override
  public Unbinder a(b_2 finder, final T target, Object source)
  {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View loadingSource = (View) finder.a(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = ((LoadingView)finder.a(loadingSource, R.id.loading_view, "field 'loadingView'"));
    View recyclerSource = (View) finder.a(source, R.id.follow_recyclerview, "field 'followRecyclerview'");
    target.followRecyclerview = ((XRecyclerView)finder.a(recyclerSource, R.id.follow_recyclerview, "field 'followRecyclerview'"));
    return unbinder;
  }

  protected TopUpRecordsFragment$$ViewBinder.ViewUnbinder<T> createUnbinder(T target)
  {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds only the target and declares no methods of its own.
   */
  protected static class ViewUnbinder<T extends TopUpRecordsFragment>
    implements Unbinder
  {
    private T target;

    protected ViewUnbinder(T target)
    {
      this.target = target;
    }
  }
}
