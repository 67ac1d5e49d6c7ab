/*
 * Fills UserInfoDialog's nineteen annotated view fields from a source by resource id, and returns
 * an unbinder that nulls the same fields. bind and unbind cover the same set, so a field added to
 * one list must also be added to the other.
 */
package com.seldenex.starflicker.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class UserInfoDialog$$ViewBinder<T extends UserInfoDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made before the lookups and holds the target, so it can later clear whatever
    // was assigned.
    UserInfoUnbinder<T> unbinder = createUnbinder(target);
    // Each line looks up a required view, failing when the id is absent, then casts it to the
    // field's declared type, here a RelativeLayout.
    target.rlClose = finder.castView(finder.findRequiredView(source, R.id.rl_close, "field 'rlClose'"), R.id.rl_close, "field 'rlClose'");
    target.ivHead = finder.castView(finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'"), R.id.iv_head, "field 'ivHead'");
    // tvName is cast to EmojiconTextView, so the view under tv_name must be that type or the cast
    // fails.
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.ivSex = finder.castView(finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'"), R.id.iv_sex, "field 'ivSex'");
    target.tvId = finder.castView(finder.findRequiredView(source, R.id.tv_id, "field 'tvId'"), R.id.tv_id, "field 'tvId'");
    target.ivLoc = finder.castView(finder.findRequiredView(source, R.id.iv_loc, "field 'ivLoc'"), R.id.iv_loc, "field 'ivLoc'");
    target.tvLocation = finder.castView(finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'");
    target.tvPersonalSign = finder.castView(finder.findRequiredView(source, R.id.tv_personal_sign, "field 'tvPersonalSign'"), R.id.tv_personal_sign, "field 'tvPersonalSign'");
    target.tvFocus = finder.castView(finder.findRequiredView(source, R.id.tv_focus, "field 'tvFocus'"), R.id.tv_focus, "field 'tvFocus'");
    target.tvFans = finder.castView(finder.findRequiredView(source, R.id.tv_fans, "field 'tvFans'"), R.id.tv_fans, "field 'tvFans'");
    target.tvGift = finder.castView(finder.findRequiredView(source, R.id.tv_gift, "field 'tvGift'"), R.id.tv_gift, "field 'tvGift'");
    target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
    // Report and defriend are cast to TextView, while the four action buttons below are cast to
    // Button, so their layout tags must match those types.
    target.btnReport = finder.castView(finder.findRequiredView(source, R.id.btn_report, "field 'btnReport'"), R.id.btn_report, "field 'btnReport'");
    target.btnDefriend = finder.castView(finder.findRequiredView(source, R.id.btn_defriend, "field 'btnDefriend'"), R.id.btn_defriend, "field 'btnDefriend'");
    // llOpts is a LinearLayout whose visibility the dialog switches as one unit.
    target.llOpts = finder.castView(finder.findRequiredView(source, R.id.ll_opts, "field 'llOpts'"), R.id.ll_opts, "field 'llOpts'");
    target.btnFocus = finder.castView(finder.findRequiredView(source, R.id.btn_focus, "field 'btnFocus'"), R.id.btn_focus, "field 'btnFocus'");
    target.btnHomepage = finder.castView(finder.findRequiredView(source, R.id.btn_homepage, "field 'btnHomepage'"), R.id.btn_homepage, "field 'btnHomepage'");
    target.btnChat = finder.castView(finder.findRequiredView(source, R.id.btn_chat, "field 'btnChat'"), R.id.btn_chat, "field 'btnChat'");
    target.btnAt = finder.castView(finder.findRequiredView(source, R.id.btn_at, "field 'btnAt'"), R.id.btn_at, "field 'btnAt'");
    return unbinder;
  }

  /**
   * Protected so a subclass of this binder can return a different unbinder.
   */
  protected UserInfoUnbinder<T> createUnbinder(T target) {
    return new UserInfoUnbinder<>(target);
  }

  protected static class UserInfoUnbinder<T extends UserInfoDialog> implements Unbinder  {
    /**
     * Null once unbind() has run; this is how a repeated call is detected.
     */
    private T target;

    protected UserInfoUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Calling unbind twice throws instead of silently doing nothing.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target.rlClose = null;
      this.target.ivHead = null;
      this.target.tvName = null;
      this.target.ivSex = null;
      this.target.tvId = null;
      this.target.ivLoc = null;
      this.target.tvLocation = null;
      this.target.tvPersonalSign = null;
      this.target.tvFocus = null;
      this.target.tvFans = null;
      this.target.tvGift = null;
      this.target.tvMoney = null;
      this.target.btnReport = null;
      this.target.btnDefriend = null;
      this.target.llOpts = null;
      this.target.btnFocus = null;
      this.target.btnHomepage = null;
      this.target.btnChat = null;
      this.target.btnAt = null;
      // Dropping the target last means the unbinder keeps no reference to the dialog.
      this.target = null;
    }

  }
}
