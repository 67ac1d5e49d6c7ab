package com.seldenex.starflicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.seldenex.starflicker.views.LoadingView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Binds the activity's seven view fields by resource id. Each field is set by two finder calls
 * that share the same id and carry the field name as text.
 */
public class FocuMoreLiveActivity$$ViewBinder<T extends FocuMoreLiveActivity> implements c_2<T> {
  @Override
  public Unbinder a(b_2 finder, T target, Object source) {
    // The unbinder is created before any field is assigned, and it is returned unchanged.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.a(source, R.id.img_left_btn, "field 'imgLeftBtn'");
    target.imgLeftBtn = finder.a(view, R.id.img_left_btn, "field 'imgLeftBtn'");
    view = finder.a(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.a(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.a(source, R.id.img_right_btn, "field 'imgRightBtn'");
    target.imgRightBtn = finder.a(view, R.id.img_right_btn, "field 'imgRightBtn'");
    view = finder.a(source, R.id.img_right_tv, "field 'imgRightTv'");
    target.imgRightTv = finder.a(view, R.id.img_right_tv, "field 'imgRightTv'");
    view = finder.a(source, R.id.rl_head, "field 'rlHead'");
    target.rlHead = finder.a(view, R.id.rl_head, "field 'rlHead'");
    view = finder.a(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.a(view, R.id.loading_view, "field 'loadingView'");
    view = finder.a(source, R.id.focus_live_recyclerview, "field 'focusLiveRecyclerview'");
    target.focusLiveRecyclerview = finder.a(view, R.id.focus_live_recyclerview, "field 'focusLiveRecyclerview'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds only the bound activity and declares no other members.
   */
  protected static class ViewUnbinder<T extends FocuMoreLiveActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }
  }
}
