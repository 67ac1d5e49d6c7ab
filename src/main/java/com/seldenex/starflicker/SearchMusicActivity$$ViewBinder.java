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
 * Binds each annotated field of SearchMusicActivity to its view. All six are required, so a
 * missing id or a view of another type fails at bind time instead of leaving a null field.
 */
public class SearchMusicActivity$$ViewBinder<T extends SearchMusicActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name appears only in the error raised when the lookup or the cast fails.
    view = (View) finder.findRequiredView(source, R.id.search_et_text, "field 'searchEtText'");
    target.searchEtText = (EditText) finder.castView(view, R.id.search_et_text, "field 'searchEtText'");
    view = (View) finder.findRequiredView(source, R.id.search_iv_start, "field 'searchIvStart'");
    target.searchIvStart = (ImageView) finder.castView(view, R.id.search_iv_start, "field 'searchIvStart'");
    view = (View) finder.findRequiredView(source, R.id.search_iv_clean, "field 'searchIvClean'");
    target.searchIvClean = (ImageView) finder.castView(view, R.id.search_iv_clean, "field 'searchIvClean'");
    view = (View) finder.findRequiredView(source, R.id.search_iv_back, "field 'searchIvBack'");
    target.searchIvBack = (TextView) finder.castView(view, R.id.search_iv_back, "field 'searchIvBack'");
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
  protected static class ActivityUnbinder<T extends com.seldenex.starflicker.SearchMusicActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target.searchEtText = null;
      this.target.searchIvStart = null;
      this.target.searchIvClean = null;
      this.target.searchIvBack = null;
      this.target.searchLvMatchWords = null;
      this.target.searchIvNoWords = null;
      this.target = null;
    }
  }
}
