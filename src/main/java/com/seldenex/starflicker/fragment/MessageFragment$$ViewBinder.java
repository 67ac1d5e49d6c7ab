/*
 * Binds three view fields of MessageFragment to their layout views by id, and clears them again
 * through the returned unbinder.
 */
package com.seldenex.starflicker.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MessageFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_ignore_unread, "field 'tvIgnoreUnread'");
    target.tvIgnoreUnread = finder.castView(view, R.id.tv_ignore_unread, "field 'tvIgnoreUnread'");
    view = finder.findRequiredView(source, R.id.tab_indicator, "field 'tabIndicator'");
    target.tabIndicator = finder.castView(view, R.id.tab_indicator, "field 'tabIndicator'");
    view = finder.findRequiredView(source, R.id.vp_container, "field 'vpContainer'");
    target.vpContainer = finder.castView(view, R.id.vp_container, "field 'vpContainer'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder.
   */
  protected MessageFragmentUnbinder<T> createUnbinder(T target) {
    return new MessageFragmentUnbinder<T>(target);
  }

  protected static class MessageFragmentUnbinder<T extends MessageFragment> implements Unbinder {
    private T target;

    protected MessageFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Throws on a second call, since the first call clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvIgnoreUnread = null;
      target.tabIndicator = null;
      target.vpContainer = null;
      target = null;
    }
  }
}
