/*
 * Binds MyBillsActivity's tab strip, pager, back button, title and right button from their layout
 * ids onto the activity's fields. It returns a holder whose unbind sets those five fields back to
 * null.
 */
package com.seldenex.starflicker;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MyBillsActivity$$ViewBinder<T extends MyBillsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The holder is returned only after all five lookups succeed; a missing id makes
    // findRequiredView fail, naming the field.
    ViewHolder<T> viewHolder = createUnbinder(target);
    target.myBilsTabIndicator = finder.castView(finder.findRequiredView(source, R.id.my_bils_tab_indicator, "field 'myBilsTabIndicator'"), R.id.my_bils_tab_indicator, "field 'myBilsTabIndicator'");
    target.myBilsVp = finder.castView(finder.findRequiredView(source, R.id.my_bils_vp, "field 'myBilsVp'"), R.id.my_bils_vp, "field 'myBilsVp'");
    target.imgLeftBtn = finder.castView(finder.findRequiredView(source, R.id.img_left_btn, "field 'imgLeftBtn'"), R.id.img_left_btn, "field 'imgLeftBtn'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.imgRightBtn = finder.castView(finder.findRequiredView(source, R.id.img_right_btn, "field 'imgRightBtn'"), R.id.img_right_btn, "field 'imgRightBtn'");
    return viewHolder;
  }

  protected ViewHolder<T> createUnbinder(T target) {
    return new ViewHolder<T>(target);
  }

  /**
   * Keeps the bound activity until unbind clears it.
   */
  protected static class ViewHolder<T extends MyBillsActivity> implements Unbinder {
    private T target;

    protected ViewHolder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Once target has been nulled by a first unbind, any further call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Only the back button loses its click listener; the other fields are just dropped.
      target.imgLeftBtn.setOnClickListener(null);
      target.myBilsTabIndicator = null;
      target.myBilsVp = null;
      target.imgLeftBtn = null;
      target.tvTitle = null;
      target.imgRightBtn = null;
      target = null;
    }
  }
}
