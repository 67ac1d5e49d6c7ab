/*
 * Fills the four view fields of a FocusGridAdapter.ViewHolder from an inflated item view and
 * returns a handle that clears them again. bind looks up each id through the Finder, casts the
 * view to the field's type and assigns it. The returned ViewBinding keeps the holder until unbind
 * nulls each field and then drops the holder.
 */
package com.seldenex.starflicker.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class FocusGridAdapter$ViewHolder$$ViewBinder<T extends FocusGridAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The binding is created before any lookup and only wraps the target; createBinding is
    // protected so a subclass can return its own ViewBinding.
    ViewBinding<T> viewBinding = createBinding(target);
    View view;
    // A required lookup fails, with this description naming the field, when the id is absent from
    // source, so all four ids must exist in the item layout.
    view = finder.findRequiredView(source, R.id.item_img_cover, "field 'itemImgCover'");
    target.itemImgCover = finder.castView(view, R.id.item_img_cover, "field 'itemImgCover'");
    view = finder.findRequiredView(source, R.id.item_img_live, "field 'itemImgLive'");
    target.itemImgLive = finder.castView(view, R.id.item_img_live, "field 'itemImgLive'");
    view = finder.findRequiredView(source, R.id.item_tv_user_name, "field 'itemTvUserName'");
    target.itemTvUserName = finder.castView(view, R.id.item_tv_user_name, "field 'itemTvUserName'");
    view = finder.findRequiredView(source, R.id.item_tv_watching_number, "field 'itemTvWatchingNumber'");
    target.itemTvWatchingNumber = finder.castView(view, R.id.item_tv_watching_number, "field 'itemTvWatchingNumber'");
    return viewBinding;
  }

  protected ViewBinding<T> createBinding(T target) {
    return new ViewBinding<>(target);
  }

  protected static class ViewBinding<T extends FocusGridAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewBinding(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // target doubles as the bound flag: it is null after the first unbind, so a second call
      // throws instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.itemImgCover = null;
      target.itemImgLive = null;
      target.itemTvUserName = null;
      target.itemTvWatchingNumber = null;

      this.target = null;
    }
  }
}
