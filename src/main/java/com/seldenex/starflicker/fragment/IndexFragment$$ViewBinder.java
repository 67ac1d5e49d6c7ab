/*
 * Ties six view fields of IndexFragment to views in its layout by id, and undoes that on request.
 * bind looks up each required view in source through the Finder, casts it into the target's field,
 * and returns an unbinder that holds the target. unbind nulls the same fields and then drops the
 * target.
 */
package com.seldenex.starflicker.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup; createUnbinder is protected so a subclass binder can
    // return its own unbinder type.
    IndexFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is the description the Finder is given for this lookup and cast.
    view = finder.findRequiredView(source, R.id.tab_indicator, "field 'tabIndicator'");
    target.tabIndicator = finder.castView(view, R.id.tab_indicator, "field 'tabIndicator'");
    view = finder.findRequiredView(source, R.id.vp_index_content, "field 'vpIndexContent'");
    target.vpIndexContent = finder.castView(view, R.id.vp_index_content, "field 'vpIndexContent'");
    view = finder.findRequiredView(source, R.id.index_iv_message, "field 'indexIvMessage'");
    target.indexIvMessage = finder.castView(view, R.id.index_iv_message, "field 'indexIvMessage'");
    view = finder.findRequiredView(source, R.id.tv_msg_unread, "field 'tvMsgUnread'");
    target.tvMsgUnread = finder.castView(view, R.id.tv_msg_unread, "field 'tvMsgUnread'");
    view = finder.findRequiredView(source, R.id.rl_msg, "field 'rlUnreadMsg'");
    target.rlUnreadMsg = finder.castView(view, R.id.rl_msg, "field 'rlUnreadMsg'");
    view = finder.findRequiredView(source, R.id.index_iv_search, "field 'indexIvSearch'");
    target.indexIvSearch = finder.castView(view, R.id.index_iv_search, "field 'indexIvSearch'");
    return unbinder;
  }

  protected IndexFragmentUnbinder<T> createUnbinder(T target) {
    return new IndexFragmentUnbinder<T>(target);
  }

  protected static class IndexFragmentUnbinder<T extends IndexFragment> implements Unbinder {
    private T target;

    protected IndexFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind throws, because the first one clears target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tabIndicator = null;
      target.vpIndexContent = null;
      target.indexIvMessage = null;
      target.tvMsgUnread = null;
      target.rlUnreadMsg = null;
      target.indexIvSearch = null;
      target = null;
    }
  }
}
