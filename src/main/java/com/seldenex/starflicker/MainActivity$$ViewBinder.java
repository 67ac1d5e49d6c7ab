package com.seldenex.starflicker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;
import butterknife.a.c_2;

public class MainActivity$$ViewBinder<T extends com.seldenex.starflicker.MainActivity> implements c_2<T> {
  @Override
  public Unbinder a(b_2 finder, T target,
      Object source) {
    com.seldenex.starflicker.MainActivity$$ViewBinder.MainViewUnbinder<T> viewBinder = createUnbinder(target);
    View view;
    target.idContent = (FrameLayout) finder.a((View) finder.a(source, R.id.id_content, "field 'idContent'"), R.id.id_content, "field 'idContent'");
    view = (View) finder.a(source, R.id.tab_live, "field 'tabLive' and method 'bottomClick'");
    target.tabLive = (ImageView) finder.a(view, R.id.tab_live, "field 'tabLive'");
    // The same view is also kept in the unbinder.
    viewBinder.tabLiveView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clickedView) {
        target.bottomClick(clickedView);
      }
    });
    target.tabHot = (RadioButton) finder.a((View) finder.a(source, R.id.tab_hot, "field 'tabHot'"), R.id.tab_hot, "field 'tabHot'");
    target.tabPersonal = (RadioButton) finder.a((View) finder.a(source, R.id.tab_personal, "field 'tabPersonal'"), R.id.tab_personal, "field 'tabPersonal'");
    target.coordinatorLayout = (RelativeLayout) finder.a((View) finder.a(source, R.id.coordinatorLayout, "field 'coordinatorLayout'"), R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.tabGroup = (RadioGroup) finder.a((View) finder.a(source, R.id.tab_group, "field 'tabGroup'"), R.id.tab_group, "field 'tabGroup'");
    target.tabNear = (RadioButton) finder.a((View) finder.a(source, R.id.tab_near, "field 'tabNear'"), R.id.tab_near, "field 'tabNear'");
    target.tabFond = (RadioButton) finder.a((View) finder.a(source, R.id.tab_fond, "field 'tabFond'"), R.id.tab_fond, "field 'tabFond'");
    return viewBinder;
  }

  protected com.seldenex.starflicker.MainActivity$$ViewBinder.MainViewUnbinder<T> createUnbinder(
      T target) {
    return new com.seldenex.starflicker.MainActivity$$ViewBinder.MainViewUnbinder<T>(target);
  }

  /**
   * Holds the target activity and the tab_live view that carries the click handler.
   */
  protected static class MainViewUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View tabLiveView;

    protected MainViewUnbinder(T target) {
      this.target = target;
    }
  }
}
