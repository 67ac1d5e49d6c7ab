/*
 * Fills the four view fields of a UserHomeRecordGridAdapter.ViewHolder from its row and returns an
 * Unbinder that clears them. Each field is found by id in source, cast and assigned, and a missing
 * view fails with the quoted field name. The holder's rootView is not handled here; the holder's
 * own constructor sets it.
 */
package com.seldenex.starflicker.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class UserHomeRecordGridAdapter$ViewHolder$$ViewBinder<T extends UserHomeRecordGridAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is built before the fields are set and keeps the same target.
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView stops the bind on a missing id instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.item_img_cover, "field 'itemImgCover'");
    target.itemImgCover = finder.castView(view, R.id.item_img_cover, "field 'itemImgCover'");
    view = finder.findRequiredView(source, R.id.item_img_live, "field 'itemImgLive'");
    target.itemImgLive = finder.castView(view, R.id.item_img_live, "field 'itemImgLive'");
    view = finder.findRequiredView(source, R.id.item_tv_user_name, "field 'itemTvUserName'");
    target.itemTvUserName = finder.castView(view, R.id.item_tv_user_name, "field 'itemTvUserName'");
    view = finder.findRequiredView(source, R.id.item_tv_watching_number, "field 'itemTvWatchingNumber'");
    target.itemTvWatchingNumber = finder.castView(view, R.id.item_tv_watching_number, "field 'itemTvWatchingNumber'");
    return unbinder;
  }

  /**
   * A subclass can override this to return its own unbinder; this one keeps the target until
   * unbind.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  protected static class ViewHolderUnbinder<T extends UserHomeRecordGridAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Calling unbind twice throws, because the first call drops the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.itemImgCover = null;
      target.itemImgLive = null;
      target.itemTvUserName = null;
      target.itemTvWatchingNumber = null;
      target = null;
    }
  }
}
