/*
 * Connects LiveMusicVolumeDialog's four annotated fields to views found by id in a given source,
 * and returns an unbinder that clears them again.
 */
package com.seldenex.starflicker.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class LiveMusicVolumeDialog$$ViewBinder<T extends LiveMusicVolumeDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Each lookup requires the view to exist and casts it to the field's declared type (three
    // SeekBars and one TextView); a missing id makes binding fail rather than leave a null field.
    LiveMusicVolumeUnbinder<T> unbinder = createUnbinder(target);
    target.volumeMusicSize = finder.castView(finder.findRequiredView(source, R.id.volume_music_size, "field 'volumeMusicSize'"), R.id.volume_music_size, "field 'volumeMusicSize'");
    target.volumePeopleSize = finder.castView(finder.findRequiredView(source, R.id.volume_people_size, "field 'volumePeopleSize'"), R.id.volume_people_size, "field 'volumePeopleSize'");
    target.volumeToneSize = finder.castView(finder.findRequiredView(source, R.id.volume_tone_size, "field 'volumeToneSize'"), R.id.volume_tone_size, "field 'volumeToneSize'");
    target.volumeConfirm = finder.castView(finder.findRequiredView(source, R.id.volume_confirm, "field 'volumeConfirm'"), R.id.volume_confirm, "field 'volumeConfirm'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder.
   */
  protected LiveMusicVolumeUnbinder<T> createUnbinder(T target) {
    return new LiveMusicVolumeUnbinder<>(target);
  }

  protected static class LiveMusicVolumeUnbinder<T extends LiveMusicVolumeDialog> implements Unbinder  {
    private T target;

    protected LiveMusicVolumeUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // An unbinder works once: it nulls the fields and drops its target, so a second unbind()
      // throws.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target.volumeMusicSize = null;
      this.target.volumePeopleSize = null;
      this.target.volumeToneSize = null;
      this.target.volumeConfirm = null;
      this.target = null;
    }

  }
}
