/*
 * Fills the six view fields of a FocusListAdapter.ViewHolder from an inflated row and returns a
 * handle that clears them. bind resolves each id through the Finder, casts the view to the field's
 * declared type and assigns it. unbind nulls every field and then drops the holder, so it works
 * only once.
 */
package com.seldenex.starflicker.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class FocusListAdapter$ViewHolder$$ViewBinder<T extends FocusListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The binding only wraps the target; it is created first so it can be returned once all
    // lookups succeed.
    ViewBinding<T> viewBinding = createBinding(target);
    View view;
    // A lookup fails, naming the field in the message, if the id is missing from source, so every
    // one of these six ids must be in the row layout.
    view = finder.findRequiredView(source, R.id.item_focus_tv_name, "field 'itemFocusTvName'");
    target.itemFocusTvName = finder.castView(view, R.id.item_focus_tv_name, "field 'itemFocusTvName'");
    view = finder.findRequiredView(source, R.id.item_focus_tv_more, "field 'itemFocusTvMore'");
    target.itemFocusTvMore = finder.castView(view, R.id.item_focus_tv_more, "field 'itemFocusTvMore'");
    view = finder.findRequiredView(source, R.id.item_focus_rl_now_live, "field 'itemFocusRlNowLive'");
    target.itemFocusRlNowLive = finder.castView(view, R.id.item_focus_rl_now_live, "field 'itemFocusRlNowLive'");
    view = finder.findRequiredView(source, R.id.item_focus_head_btn_go_index, "field 'itemFocusHeadBtnGoIndex'");
    target.itemFocusHeadBtnGoIndex = finder.castView(view, R.id.item_focus_head_btn_go_index, "field 'itemFocusHeadBtnGoIndex'");
    view = finder.findRequiredView(source, R.id.item_focus_head_rl_no_live, "field 'itemFocusHeadRlNoLive'");
    target.itemFocusHeadRlNoLive = finder.castView(view, R.id.item_focus_head_rl_no_live, "field 'itemFocusHeadRlNoLive'");
    // castView converts the view to the field's type, XRecyclerView here, so the layout must use
    // that widget for item_focus_rcl.
    view = finder.findRequiredView(source, R.id.item_focus_rcl, "field 'itemFocusRcl'");
    target.itemFocusRcl = finder.castView(view, R.id.item_focus_rcl, "field 'itemFocusRcl'");
    return viewBinding;
  }

  protected ViewBinding<T> createBinding(T target) {
    return new ViewBinding<>(target);
  }

  protected static class ViewBinding<T extends FocusListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewBinding(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A null target means bindings were already cleared, so a repeated unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.itemFocusTvName = null;
      target.itemFocusTvMore = null;
      target.itemFocusRlNowLive = null;
      target.itemFocusHeadBtnGoIndex = null;
      target.itemFocusHeadRlNoLive = null;
      target.itemFocusRcl = null;

      this.target = null;
    }
  }
}
