/*
 * Binds LoginActivity's five login views by resource id and returns an unbinder that later
 * releases them. bind looks up each required view in source through the Finder, casts it to the
 * field's type and assigns it to target. createUnbinder builds the returned LoginViewUnbinder,
 * which holds the target until unbind detaches the click listeners and nulls the fields.
 */
package com.seldenex.starflicker;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target,
      Object source) {
    // The unbinder is made before the lookups and returned only after all five views are found and
    // assigned.
    LoginViewUnbinder<T> viewBinder = createUnbinder(target);
    target.loginButtonWeibo = finder.castView(finder.findRequiredView(source, R.id.login_button_Weibo, "field 'loginButtonWeibo'"), R.id.login_button_Weibo, "field 'loginButtonWeibo'");
    target.loginButtonWeiXin = finder.castView(finder.findRequiredView(source, R.id.login_iv_WeiXin, "field 'loginButtonWeiXin'"), R.id.login_iv_WeiXin, "field 'loginButtonWeiXin'");
    target.loginButtonQQ = finder.castView(finder.findRequiredView(source, R.id.login_iv_QQ, "field 'loginButtonQQ'"), R.id.login_iv_QQ, "field 'loginButtonQQ'");
    target.loginTvUserAgreement = finder.castView(finder.findRequiredView(source, R.id.login_tv_user_agreement, "field 'loginTvUserAgreement'"), R.id.login_tv_user_agreement, "field 'loginTvUserAgreement'");
    target.loginIvPhone = finder.castView(finder.findRequiredView(source, R.id.login_iv_phone, "field 'loginIvPhone'"), R.id.login_iv_phone, "field 'loginIvPhone'");
    return viewBinder;
  }

  /**
   * Protected so a subclass can return its own unbinder type, since bind reaches the unbinder only
   * through this call.
   */
  protected LoginViewUnbinder<T> createUnbinder(
      T target) {
    return new LoginViewUnbinder<T>(target);
  }

  protected static class LoginViewUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    protected LoginViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // target is nulled at the end of a successful unbind, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Listeners are removed before the fields are nulled, because the views can only be reached
      // through those fields.
      target.loginButtonWeibo.setOnClickListener(null);
      target.loginButtonWeiXin.setOnClickListener(null);
      target.loginButtonQQ.setOnClickListener(null);
      target.loginTvUserAgreement.setOnClickListener(null);
      target.loginIvPhone.setOnClickListener(null);
      target.loginButtonWeibo = null;
      target.loginButtonWeiXin = null;
      target.loginButtonQQ = null;
      target.loginTvUserAgreement = null;
      target.loginIvPhone = null;
      target = null;
    }
  }
}
