/*
 * Wires the views of a BindPhoneActivity to its fields through ButterKnife's Finder and returns an
 * Unbinder that clears them again. bind looks up each id in source with findRequiredView, casts
 * the view to the field's declared type with castView and stores it on the target. The returned
 * unbinder holds the same target and nulls those same nine fields when unbind is called.
 * createUnbinder is the hook a subclass can override to supply its own unbinder.
 */
package com.seldenex.starflicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder only keeps a reference to the target, so creating it before the lookups has no
    // effect on the views themselves.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair looks the id up in source and then casts it; the quoted field name only appears in
    // the exception ButterKnife raises when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.img_left_btn, "field 'imgLeftBtn'");
    target.imgLeftBtn = finder.castView(view, R.id.img_left_btn, "field 'imgLeftBtn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.img_right_btn, "field 'imgRightBtn'");
    target.imgRightBtn = finder.castView(view, R.id.img_right_btn, "field 'imgRightBtn'");
    view = finder.findRequiredView(source, R.id.img_right_tv, "field 'imgRightTv'");
    target.imgRightTv = finder.castView(view, R.id.img_right_tv, "field 'imgRightTv'");
    view = finder.findRequiredView(source, R.id.phone_login_choose_country, "field 'phoneLoginChooseCountry'");
    target.phoneLoginChooseCountry = finder.castView(view, R.id.phone_login_choose_country, "field 'phoneLoginChooseCountry'");
    view = finder.findRequiredView(source, R.id.phone_login_phone_number, "field 'phoneLoginPhoneNumber'");
    target.phoneLoginPhoneNumber = finder.castView(view, R.id.phone_login_phone_number, "field 'phoneLoginPhoneNumber'");
    view = finder.findRequiredView(source, R.id.phone_login_get_phone_code, "field 'phoneLoginGetPhoneCode'");
    target.phoneLoginGetPhoneCode = finder.castView(view, R.id.phone_login_get_phone_code, "field 'phoneLoginGetPhoneCode'");
    view = finder.findRequiredView(source, R.id.phone_login_phone_code, "field 'phoneLoginPhoneCode'");
    target.phoneLoginPhoneCode = finder.castView(view, R.id.phone_login_phone_code, "field 'phoneLoginPhoneCode'");
    view = finder.findRequiredView(source, R.id.phone_login_enter, "field 'phoneLoginEnter'");
    target.phoneLoginEnter = finder.castView(view, R.id.phone_login_enter, "field 'phoneLoginEnter'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends BindPhoneActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind finds target already null and throws here, so each unbinder can be used
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.imgLeftBtn = null;
      target.tvTitle = null;
      target.imgRightBtn = null;
      target.imgRightTv = null;
      target.phoneLoginChooseCountry = null;
      target.phoneLoginPhoneNumber = null;
      target.phoneLoginGetPhoneCode = null;
      target.phoneLoginPhoneCode = null;
      target.phoneLoginEnter = null;
      // Dropping the target last is what makes the check above fail on any later call.
      target = null;
    }
  }
}
