package com.seldenex.starflicker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MainActivity$$ViewBinder<T extends com.seldenex.starflicker.MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target,
      Object source) {
    com.seldenex.starflicker.MainActivity$$ViewBinder.MainViewUnbinder<T> viewBinder = createUnbinder(target);
    View view;
    target.idContent = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_content, "field 'idContent'"), R.id.id_content, "field 'idContent'");
    view = (View) finder.findRequiredView(source, R.id.tab_live, "field 'tabLive' and method 'bottomClick'");
    target.tabLive = (ImageView) finder.castView(view, R.id.tab_live, "field 'tabLive'");
    // The same view is also kept in the unbinder.
    viewBinder.tabLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.bottomClick(clickedView);
      }
    });
    target.tabHot = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.tab_hot, "field 'tabHot'"), R.id.tab_hot, "field 'tabHot'");
    target.tabPersonal = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.tab_personal, "field 'tabPersonal'"), R.id.tab_personal, "field 'tabPersonal'");
    target.coordinatorLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'"), R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.tabGroup = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.tab_group, "field 'tabGroup'"), R.id.tab_group, "field 'tabGroup'");
    target.tabNear = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.tab_near, "field 'tabNear'"), R.id.tab_near, "field 'tabNear'");
    target.tabFond = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.tab_fond, "field 'tabFond'"), R.id.tab_fond, "field 'tabFond'");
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

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.idContent = null;
      tabLiveView.setOnClickListener(null);
      target.tabLive = null;
      target.tabHot = null;
      target.tabPersonal = null;
      target.coordinatorLayout = null;
      target.tabGroup = null;
      target.tabNear = null;
      target.tabFond = null;
      tabLiveView = null;
      target = null;
    }
  }
}
