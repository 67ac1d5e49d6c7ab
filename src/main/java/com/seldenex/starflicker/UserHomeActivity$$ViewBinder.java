/*
 * Looks up each widget of the user home screen in a view source and stores it into the matching
 * field of a UserHomeActivity, then returns an object that can null those same fields again. bind
 * goes through the fields in one fixed order, fetching each view by resource id and casting it to
 * the field's declared type. It creates the InnerUnbinder before any lookup, so that object holds
 * the target from the start. ButterKnife.bind(this) in the activity reaches this class, so the
 * layout must already be set when that call is made. unbind clears the same 25 fields and drops
 * its reference to the target, so each unbinder can be used only once.
 */
package com.seldenex.starflicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The type bound is UserHomeActivity or any subclass, so the same binder fills in the fields a
 * subclass inherits.
 */
public class UserHomeActivity$$ViewBinder<T extends UserHomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView raises an error naming the quoted field when the id is absent from the
    // source. A layout that lacks any of these ids therefore fails here during binding, not later
    // through a null field. The quoted text is used only in that error message.
    view = finder.findRequiredView(source, R.id.img_left_btn, "field 'imgLeftBtn'");
    // castView converts the found view to the field's declared type, here an ImageView. A widget
    // of another type under this id makes binding fail, with the same field description in the
    // message.
    target.imgLeftBtn = finder.castView(view, R.id.img_left_btn, "field 'imgLeftBtn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.img_right_btn, "field 'imgRightBtn'");
    target.imgRightBtn = finder.castView(view, R.id.img_right_btn, "field 'imgRightBtn'");
    view = finder.findRequiredView(source, R.id.user_home_iv_head, "field 'userHomeIvHead'");
    target.userHomeIvHead = finder.castView(view, R.id.user_home_iv_head, "field 'userHomeIvHead'");
    view = finder.findRequiredView(source, R.id.user_home_tv_nickname, "field 'userHomeTvNickname'");
    target.userHomeTvNickname = finder.castView(view, R.id.user_home_tv_nickname, "field 'userHomeTvNickname'");
    view = finder.findRequiredView(source, R.id.user_home_iv_sex, "field 'userHomeIvSex'");
    target.userHomeIvSex = finder.castView(view, R.id.user_home_iv_sex, "field 'userHomeIvSex'");
    view = finder.findRequiredView(source, R.id.user_home_iv_v, "field 'userHomeIvV'");
    target.userHomeIvV = finder.castView(view, R.id.user_home_iv_v, "field 'userHomeIvV'");
    view = finder.findRequiredView(source, R.id.user_home_tv_id, "field 'userHomeTvId'");
    target.userHomeTvId = finder.castView(view, R.id.user_home_tv_id, "field 'userHomeTvId'");
    view = finder.findRequiredView(source, R.id.user_home_tv_signature, "field 'userHomeTvSignature'");
    target.userHomeTvSignature = finder.castView(view, R.id.user_home_tv_signature, "field 'userHomeTvSignature'");
    view = finder.findRequiredView(source, R.id.user_home_tv_attention_number, "field 'userHomeTvAttentionNumber'");
    target.userHomeTvAttentionNumber = finder.castView(view, R.id.user_home_tv_attention_number, "field 'userHomeTvAttentionNumber'");
    view = finder.findRequiredView(source, R.id.user_home_ll_attention, "field 'userHomeLlAttention'");
    target.userHomeLlAttention = finder.castView(view, R.id.user_home_ll_attention, "field 'userHomeLlAttention'");
    view = finder.findRequiredView(source, R.id.user_home_tv_fans_number, "field 'userHomeTvFansNumber'");
    target.userHomeTvFansNumber = finder.castView(view, R.id.user_home_tv_fans_number, "field 'userHomeTvFansNumber'");
    view = finder.findRequiredView(source, R.id.user_home_ll_fans, "field 'userHomeLlFans'");
    target.userHomeLlFans = finder.castView(view, R.id.user_home_ll_fans, "field 'userHomeLlFans'");
    view = finder.findRequiredView(source, R.id.user_home_rcl, "field 'userHomeRcl'");
    // The cast is to XRecyclerView, the field's type, so the layout must use that widget under
    // this id and not a plain RecyclerView.
    target.userHomeRcl = finder.castView(view, R.id.user_home_rcl, "field 'userHomeRcl'");
    view = finder.findRequiredView(source, R.id.user_home_iv_add_like, "field 'userHomeIvAddLike'");
    target.userHomeIvAddLike = finder.castView(view, R.id.user_home_iv_add_like, "field 'userHomeIvAddLike'");
    view = finder.findRequiredView(source, R.id.user_home_tv_add_like, "field 'userHomeTvAddLike'");
    target.userHomeTvAddLike = finder.castView(view, R.id.user_home_tv_add_like, "field 'userHomeTvAddLike'");
    view = finder.findRequiredView(source, R.id.user_home_ll_add_like, "field 'userHomeLlAddLike'");
    target.userHomeLlAddLike = finder.castView(view, R.id.user_home_ll_add_like, "field 'userHomeLlAddLike'");
    view = finder.findRequiredView(source, R.id.user_home_iv_blacklist, "field 'userHomeIvBlacklist'");
    target.userHomeIvBlacklist = finder.castView(view, R.id.user_home_iv_blacklist, "field 'userHomeIvBlacklist'");
    view = finder.findRequiredView(source, R.id.user_home_tv_blacklist, "field 'userHomeTvBlacklist'");
    target.userHomeTvBlacklist = finder.castView(view, R.id.user_home_tv_blacklist, "field 'userHomeTvBlacklist'");
    view = finder.findRequiredView(source, R.id.user_home_ll_blacklist, "field 'userHomeLlBlacklist'");
    target.userHomeLlBlacklist = finder.castView(view, R.id.user_home_ll_blacklist, "field 'userHomeLlBlacklist'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.user_home_tv_anchor_id, "field 'userHomeTvAnchorId'");
    target.userHomeTvAnchorId = finder.castView(view, R.id.user_home_tv_anchor_id, "field 'userHomeTvAnchorId'");
    view = finder.findRequiredView(source, R.id.user_home_iv_report, "field 'userHomeIvReport'");
    target.userHomeIvReport = finder.castView(view, R.id.user_home_iv_report, "field 'userHomeIvReport'");
    view = finder.findRequiredView(source, R.id.user_home_tv_report, "field 'userHomeTvReport'");
    target.userHomeTvReport = finder.castView(view, R.id.user_home_tv_report, "field 'userHomeTvReport'");
    view = finder.findRequiredView(source, R.id.user_home_ll_report, "field 'userHomeLlReport'");
    target.userHomeLlReport = finder.castView(view, R.id.user_home_ll_report, "field 'userHomeLlReport'");
    // This is the unbinder created at the top, already tied to target.
    return unbinder;
  }

  /**
   * This is a protected hook: a binder that extends this one can override it to supply its own
   * InnerUnbinder subclass, which can then clear extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * It holds the bound activity until unbind is called. Being static, it keeps no reference to the
   * binder that created it.
   */
  protected static class InnerUnbinder<T extends UserHomeActivity> implements Unbinder {
    /**
     * This is non-null between bind and the first unbind and null afterwards, which is how a
     * repeated unbind is detected.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind finds target null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // This clears exactly the fields set in bind, so the activity no longer holds its widgets
      // once unbound.
      target.imgLeftBtn = null;
      target.tvTitle = null;
      target.imgRightBtn = null;
      target.userHomeIvHead = null;
      target.userHomeTvNickname = null;
      target.userHomeIvSex = null;
      target.userHomeIvV = null;
      target.userHomeTvId = null;
      target.userHomeTvSignature = null;
      target.userHomeTvAttentionNumber = null;
      target.userHomeLlAttention = null;
      target.userHomeTvFansNumber = null;
      target.userHomeLlFans = null;
      target.userHomeRcl = null;
      target.userHomeIvAddLike = null;
      target.userHomeTvAddLike = null;
      target.userHomeLlAddLike = null;
      target.userHomeIvBlacklist = null;
      target.userHomeTvBlacklist = null;
      target.userHomeLlBlacklist = null;
      target.mLoadingView = null;
      target.userHomeTvAnchorId = null;
      target.userHomeIvReport = null;
      target.userHomeTvReport = null;
      target.userHomeLlReport = null;
      // Dropping the reference releases the activity and also arms the check above for any later
      // call.
      target = null;
    }
  }
}
