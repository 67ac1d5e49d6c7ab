/*
 * Wires the five child views of a KRCShowView into its package-visible fields and undoes that
 * wiring. bind looks each view up by resource ID in the given source, casts it to the field's type
 * and stores it on the target. It then returns an unbinder that holds the target, and calling
 * unbind clears the same five fields.
 */
package com.seldenex.starflicker.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class KRCShowView$$ViewBinder<T extends KRCShowView> implements ViewBinder<T> {
  /**
   * findRequiredView throws when an ID is not present in source, and the quoted field name goes
   * into that error. A layout missing any of these IDs therefore stops binding partway through.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lrcTv1, "field 'lrcTv1'");
    target.lrcTv1 = finder.castView(view, R.id.lrcTv1, "field 'lrcTv1'");
    view = finder.findRequiredView(source, R.id.lrcTv2, "field 'lrcTv2'");
    target.lrcTv2 = finder.castView(view, R.id.lrcTv2, "field 'lrcTv2'");
    view = finder.findRequiredView(source, R.id.live_tv_music_effet, "field 'liveTvMusicEffet'");
    target.liveTvMusicEffet = finder.castView(view, R.id.live_tv_music_effet, "field 'liveTvMusicEffet'");
    view = finder.findRequiredView(source, R.id.live_tv_music_stop, "field 'liveTvMusicStop'");
    target.liveTvMusicStop = finder.castView(view, R.id.live_tv_music_stop, "field 'liveTvMusicStop'");
    view = finder.findRequiredView(source, R.id.live_tv_music_time, "field 'liveTvMusicTime'");
    target.liveTvMusicTime = finder.castView(view, R.id.live_tv_music_time, "field 'liveTvMusicTime'");
    return unbinder;
  }

  /**
   * Can be overridden by a subclass binder so that it returns its own unbinder type.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<T>(target);
  }

  protected static class ViewBinderUnbinder<T extends KRCShowView> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // The target is nulled at the end of this method, so a second unbind call reaches this check
      // and throws.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target.lrcTv1 = null;
      this.target.lrcTv2 = null;
      this.target.liveTvMusicEffet = null;
      this.target.liveTvMusicStop = null;
      this.target.liveTvMusicTime = null;
      this.target = null;
    }
  }
}
