/*
 * Fills the four view fields of a SiftMoreAdapter.ViewHolder from its row and returns an Unbinder
 * that sets them back to null. ButterKnife.bind(this, itemView) in that holder's constructor is
 * what runs this binding. Each view is looked up by id and cast to its field's type, and the
 * quoted field name is used in the error message if a view is missing.
 */
package com.seldenex.starflicker.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class SiftMoreAdapter$ViewHolder$$ViewBinder<T extends SiftMoreAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so it holds the same target whose fields are filled next.
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails on a missing id instead of leaving the field null.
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
   * Subclasses can override this to supply their own unbinder. This one keeps the target until unbind.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  /**
   * Holds the target only until unbind, so the holder can be released afterwards.
   */
  protected static class ViewHolderUnbinder<T extends SiftMoreAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind throws, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.itemImgCover = null;
      target.itemImgLive = null;
      target.itemTvUserName = null;
      target.itemTvWatchingNumber = null;
      target = null;
    }
  }
}
