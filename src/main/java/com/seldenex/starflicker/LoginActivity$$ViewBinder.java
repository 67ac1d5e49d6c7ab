package com.seldenex.starflicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

public class LoginActivity$$ViewBinder<T extends com.seldenex.starflicker.LoginActivity> implements c_2<T> {
  @Override
  public Unbinder a(b_2 finder, T target,
      Object source) {
    com.seldenex.starflicker.LoginActivity$$ViewBinder.LoginViewUnbinder<T> viewBinder = createUnbinder(target);
    target.loginButtonWeibo = (ImageView) finder.a((View) finder.a(source, R.id.login_button_Weibo, "field 'loginButtonWeibo'"), R.id.login_button_Weibo, "field 'loginButtonWeibo'");
    target.loginButtonWeiXin = (ImageView) finder.a((View) finder.a(source, R.id.login_iv_WeiXin, "field 'loginButtonWeiXin'"), R.id.login_iv_WeiXin, "field 'loginButtonWeiXin'");
    target.loginButtonQQ = (ImageView) finder.a((View) finder.a(source, R.id.login_iv_QQ, "field 'loginButtonQQ'"), R.id.login_iv_QQ, "field 'loginButtonQQ'");
    target.loginTvUserAgreement = (TextView) finder.a((View) finder.a(source, R.id.login_tv_user_agreement, "field 'loginTvUserAgreement'"), R.id.login_tv_user_agreement, "field 'loginTvUserAgreement'");
    target.loginIvPhone = (ImageView) finder.a((View) finder.a(source, R.id.login_iv_phone, "field 'loginIvPhone'"), R.id.login_iv_phone, "field 'loginIvPhone'");
    return viewBinder;
  }

  protected com.seldenex.starflicker.LoginActivity$$ViewBinder.LoginViewUnbinder<T> createUnbinder(
      T target) {
    return new com.seldenex.starflicker.LoginActivity$$ViewBinder.LoginViewUnbinder<T>(target);
  }

  /**
   * Holds only the target activity and keeps no view references.
   */
  protected static class LoginViewUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    protected LoginViewUnbinder(T target) {
      this.target = target;
    }
  }
}
