/*
 * Looks up each view the security-account screen needs in the source and stores it into the
 * matching target field, then returns an unbinder that holds the target. Every lookup is required,
 * so a missing id or a view of the wrong type fails with an exception that names the field. The
 * layout must therefore contain all ten ids.
 */
package com.seldenex.starflicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SecurityAccountActivity$$ViewBinder<T extends SecurityAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so it can be returned once every field is set;
    // createUnbinder is the hook a subclass can override to supply its own unbinder.
    SecurityAccountViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img_left_btn, "field 'imgLeftBtn'");
    target.imgLeftBtn = finder.castView(view, R.id.img_left_btn, "field 'imgLeftBtn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.img_right_btn, "field 'imgRightBtn'");
    target.imgRightBtn = finder.castView(view, R.id.img_right_btn, "field 'imgRightBtn'");
    view = finder.findRequiredView(source, R.id.bind_phone_iv_img, "field 'bindPhoneIvImg'");
    target.bindPhoneIvImg = finder.castView(view, R.id.bind_phone_iv_img, "field 'bindPhoneIvImg'");
    view = finder.findRequiredView(source, R.id.bind_phone_tv_grade, "field 'bindPhoneTvGrade'");
    target.bindPhoneTvGrade = finder.castView(view, R.id.bind_phone_tv_grade, "field 'bindPhoneTvGrade'");
    view = finder.findRequiredView(source, R.id.bind_phone_iv_right, "field 'bindPhoneIvRight'");
    target.bindPhoneIvRight = finder.castView(view, R.id.bind_phone_iv_right, "field 'bindPhoneIvRight'");
    view = finder.findRequiredView(source, R.id.bind_phone_tv_phone_number, "field 'bindPhoneTvPhoneNumber'");
    target.bindPhoneTvPhoneNumber = finder.castView(view, R.id.bind_phone_tv_phone_number, "field 'bindPhoneTvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.bind_phone_rl_bind, "field 'bindPhoneRlBind'");
    target.bindPhoneRlBind = finder.castView(view, R.id.bind_phone_rl_bind, "field 'bindPhoneRlBind'");
    view = finder.findRequiredView(source, R.id.bind_phone_tv, "field 'bindPhoneTv'");
    target.bindPhoneTv = finder.castView(view, R.id.bind_phone_tv, "field 'bindPhoneTv'");
    view = finder.findRequiredView(source, R.id.bind_phone_view, "field 'bindPhoneView'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    target.bindPhoneView = view;
    return unbinder;
  }

  protected SecurityAccountViewUnbinder<T> createUnbinder(T target) {
    return new SecurityAccountViewUnbinder<T>(target);
  }

  protected static class SecurityAccountViewUnbinder<T extends SecurityAccountActivity> implements Unbinder {
    private T target;

    protected SecurityAccountViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind call finds the reference already cleared and throws, so each binding can
      // be released only once.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      // Only the unbinder's own reference is dropped; the view fields on the activity keep their
      // values.
      this.target = null;
    }
  }
}
