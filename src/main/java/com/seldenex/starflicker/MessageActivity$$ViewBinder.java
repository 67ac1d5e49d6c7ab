/*
 * Looks up the six views of MessageActivity by their layout ids, casts each to its field's type
 * and stores it on the activity. It returns a holder whose unbind clears those fields again. bind
 * must run before unbind, and each holder can be unbound only once.
 */
package com.seldenex.starflicker;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The holder is created first and returned only after every field is set. findRequiredView
    // fails, naming the quoted field, when an id is missing from the layout.
    ViewHolder<T> viewHolder = createUnbinder(target);
    target.imgLeftBtn = finder.castView(finder.findRequiredView(source, R.id.img_left_btn, "field 'imgLeftBtn'"), R.id.img_left_btn, "field 'imgLeftBtn'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.imgRightBtn = finder.castView(finder.findRequiredView(source, R.id.img_right_btn, "field 'imgRightBtn'"), R.id.img_right_btn, "field 'imgRightBtn'");
    target.ivEmptyData = finder.castView(finder.findRequiredView(source, R.id.iv_empty_data, "field 'ivEmptyData'"), R.id.iv_empty_data, "field 'ivEmptyData'");
    target.imgRightTv = finder.castView(finder.findRequiredView(source, R.id.img_right_tv, "field 'imgRightTv'"), R.id.img_right_tv, "field 'imgRightTv'");
    target.messageRcl = finder.castView(finder.findRequiredView(source, R.id.message_rcl, "field 'messageRcl'"), R.id.message_rcl, "field 'messageRcl'");
    return viewHolder;
  }

  protected ViewHolder<T> createUnbinder(T target) {
    return new ViewHolder<T>(target);
  }

  /**
   * Keeps the bound activity so that unbind knows which fields to clear.
   */
  protected static class ViewHolder<T extends MessageActivity> implements Unbinder {
    private T target;

    protected ViewHolder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second call ends here, because the first call nulls target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Only the back button has its click listener detached before its field is cleared; the
      // other views are just dropped.
      target.imgLeftBtn.setOnClickListener(null);
      target.imgLeftBtn = null;
      target.tvTitle = null;
      target.imgRightBtn = null;
      target.ivEmptyData = null;
      target.imgRightTv = null;
      target.messageRcl = null;
      target = null;
    }
  }
}
