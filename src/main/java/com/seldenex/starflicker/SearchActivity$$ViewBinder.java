package com.seldenex.starflicker;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Binds each annotated field of SearchActivity to its view. Every view is required, so a layout
 * lacking one of these ids, or holding a view of another type, fails here instead of leaving a
 * null field.
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is used only in the error raised when the view is absent or the cast
    // fails.
    view = (View) finder.findRequiredView(source, R.id.search_iv_back, "field 'searchIvBack'");
    target.searchIvBack = (TextView) finder.castView(view, R.id.search_iv_back, "field 'searchIvBack'");
    view = (View) finder.findRequiredView(source, R.id.search_et_text, "field 'searchEtText'");
    target.searchEtText = (EditText) finder.castView(view, R.id.search_et_text, "field 'searchEtText'");
    view = (View) finder.findRequiredView(source, R.id.search_iv_start, "field 'searchIvStart'");
    target.searchIvStart = (ImageView) finder.castView(view, R.id.search_iv_start, "field 'searchIvStart'");
    view = (View) finder.findRequiredView(source, R.id.search_iv_clean, "field 'searchIvClean'");
    target.searchIvClean = (ImageView) finder.castView(view, R.id.search_iv_clean, "field 'searchIvClean'");
    view = (View) finder.findRequiredView(source, R.id.search_lv_match_words, "field 'searchLvMatchWords'");
    target.searchLvMatchWords = (XRecyclerView) finder.castView(view, R.id.search_lv_match_words, "field 'searchLvMatchWords'");
    view = (View) finder.findRequiredView(source, R.id.search_iv_no_words, "field 'searchIvNoWords'");
    target.searchIvNoWords = (ImageView) finder.castView(view, R.id.search_iv_no_words, "field 'searchIvNoWords'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Returned from bind. It keeps a reference to the bound activity.
   */
  protected static class ActivityUnbinder<T extends com.seldenex.starflicker.SearchActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.searchIvBack = null;
      target.searchEtText = null;
      target.searchIvStart = null;
      target.searchIvClean = null;
      target.searchLvMatchWords = null;
      target.searchIvNoWords = null;
      target = null;
    }
  }
}
