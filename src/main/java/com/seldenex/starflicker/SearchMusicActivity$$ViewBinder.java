/*
 * Binds the six views that SearchMusicActivity reads by id, and clears them again on demand. bind
 * finds each id in the source through the Finder, casts the view to the field's type, stores it on
 * the target and returns an ActivityUnbinder for that target. unbind nulls the same six fields and
 * then its own target, so each unbinder can be used once.
 */
package com.seldenex.starflicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SearchMusicActivity$$ViewBinder<T extends SearchMusicActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is only a description that Butter Knife uses in its error when the id
    // is absent or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.search_et_text, "field 'searchEtText'");
    target.searchEtText = finder.castView(view, R.id.search_et_text, "field 'searchEtText'");
    view = finder.findRequiredView(source, R.id.search_iv_start, "field 'searchIvStart'");
    target.searchIvStart = finder.castView(view, R.id.search_iv_start, "field 'searchIvStart'");
    view = finder.findRequiredView(source, R.id.search_iv_clean, "field 'searchIvClean'");
    target.searchIvClean = finder.castView(view, R.id.search_iv_clean, "field 'searchIvClean'");
    view = finder.findRequiredView(source, R.id.search_iv_back, "field 'searchIvBack'");
    target.searchIvBack = finder.castView(view, R.id.search_iv_back, "field 'searchIvBack'");
    view = finder.findRequiredView(source, R.id.search_lv_match_words, "field 'searchLvMatchWords'");
    target.searchLvMatchWords = finder.castView(view, R.id.search_lv_match_words, "field 'searchLvMatchWords'");
    view = finder.findRequiredView(source, R.id.search_iv_no_words, "field 'searchIvNoWords'");
    target.searchIvNoWords = finder.castView(view, R.id.search_iv_no_words, "field 'searchIvNoWords'");
    return unbinder;
  }

  /**
   * bind obtains its unbinder only through this protected, non-final method, so a subclass may
   * override it.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends SearchMusicActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Calling unbind a second time fails here because the first call cleared the target.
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
