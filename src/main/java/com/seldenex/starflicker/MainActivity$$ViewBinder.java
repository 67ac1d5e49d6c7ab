/*
 * Binds MainActivity's content frame, tab views and root layout by id, and routes tab_live clicks
 * to target.bottomClick through a DebouncingOnClickListener. bind keeps the tab_live view in the
 * unbinder, because the unbinder only reaches the target's fields and the listener must be removed
 * from that exact view. unbind removes the listener, clears every bound field, then drops the
 * target.
 */
package com.seldenex.starflicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target,
      Object source) {
    MainViewUnbinder<T> viewBinder = createUnbinder(target);
    View view;
    target.idContent = finder.castView(finder.findRequiredView(source, R.id.id_content, "field 'idContent'"), R.id.id_content, "field 'idContent'");
    // tab_live is looked up once and that view is reused for the field, the click listener and the
    // unbinder's reference; the description names both the field and the method so a missing view
    // reports both.
    view = finder.findRequiredView(source, R.id.tab_live, "field 'tabLive' and method 'bottomClick'");
    target.tabLive = finder.castView(view, R.id.tab_live, "field 'tabLive'");
    viewBinder.tabLiveView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling doClick, so
    // bottomClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is final so this inner listener can capture it.
        target.bottomClick(clickedView);
      }
    });
    target.tabHot = finder.castView(finder.findRequiredView(source, R.id.tab_hot, "field 'tabHot'"), R.id.tab_hot, "field 'tabHot'");
    target.tabPersonal = finder.castView(finder.findRequiredView(source, R.id.tab_personal, "field 'tabPersonal'"), R.id.tab_personal, "field 'tabPersonal'");
    target.coordinatorLayout = finder.castView(finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'"), R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.tabGroup = finder.castView(finder.findRequiredView(source, R.id.tab_group, "field 'tabGroup'"), R.id.tab_group, "field 'tabGroup'");
    target.tabNear = finder.castView(finder.findRequiredView(source, R.id.tab_near, "field 'tabNear'"), R.id.tab_near, "field 'tabNear'");
    target.tabFond = finder.castView(finder.findRequiredView(source, R.id.tab_fond, "field 'tabFond'"), R.id.tab_fond, "field 'tabFond'");
    return viewBinder;
  }

  protected MainViewUnbinder<T> createUnbinder(
      T target) {
    return new MainViewUnbinder<T>(target);
  }

  protected static class MainViewUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    /**
     * Kept because this binder set the tab_live listener and must remove it on unbind.
     */
    View tabLiveView;

    protected MainViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind call fails here since target is nulled at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.idContent = null;
      // The listener is removed via the stored view, not target.tabLive, so the removal still
      // works after the field is cleared.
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
