package com.seldenex.starflicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements c_2<T> {
  @Override
  public Unbinder a(b_2 finder, T target, Object source) {
    // The holder is created before the fields are assigned and returned afterwards as the
    // Unbinder.
    ViewHolder<T> viewHolder = createUnbinder(target);
    target.imgLeftBtn = (ImageView) finder.a((View) finder.a(source, R.id.img_left_btn, "field 'imgLeftBtn'"), R.id.img_left_btn, "field 'imgLeftBtn'");
    target.tvTitle = (TextView) finder.a((View) finder.a(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.imgRightBtn = (ImageView) finder.a((View) finder.a(source, R.id.img_right_btn, "field 'imgRightBtn'"), R.id.img_right_btn, "field 'imgRightBtn'");
    target.ivEmptyData = (ImageView) finder.a((View) finder.a(source, R.id.iv_empty_data, "field 'ivEmptyData'"), R.id.iv_empty_data, "field 'ivEmptyData'");
    target.imgRightTv = (TextView) finder.a((View) finder.a(source, R.id.img_right_tv, "field 'imgRightTv'"), R.id.img_right_tv, "field 'imgRightTv'");
    target.messageRcl = (XRecyclerView) finder.a((View) finder.a(source, R.id.message_rcl, "field 'messageRcl'"), R.id.message_rcl, "field 'messageRcl'");
    return viewHolder;
  }

  protected ViewHolder<T> createUnbinder(T target) {
    return new ViewHolder<T>(target);
  }

  /**
   * Holds only the target activity and no other state.
   */
  protected static class ViewHolder<T extends MessageActivity> implements Unbinder {
    private T target;

    protected ViewHolder(T target) {
      this.target = target;
    }
  }
}
