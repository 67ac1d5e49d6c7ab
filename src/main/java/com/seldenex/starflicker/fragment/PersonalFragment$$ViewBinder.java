/*
 * Wires the views of a PersonalFragment layout into that fragment's fields, and clears them again
 * later. bind looks up each view by its resource id in the given source, casts it to the field's
 * declared type and assigns it. It then returns an Unbinder that holds the same target, and
 * calling unbind on that Unbinder sets each of those fields back to null. bind has to finish
 * before the fragment reads any of these fields.
 */
package com.seldenex.starflicker.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first and keeps the target, so that it can later null exactly the
    // fields assigned below.
    PersonalFragmentUnbinder<T> unbinder = createUnbinder(target);
    // view is reused for every lookup. findRequiredView treats each view as required, and the
    // quoted field name labels any error it or castView raises.
    View view;
    view = finder.findRequiredView(source, R.id.personal_iv_edit, "field 'personalIvEdit'");
    target.personalIvEdit = finder.castView(view, R.id.personal_iv_edit, "field 'personalIvEdit'");
    view = finder.findRequiredView(source, R.id.personal_iv_head, "field 'personalIvHead'");
    target.personalIvHead = finder.castView(view, R.id.personal_iv_head, "field 'personalIvHead'");
    view = finder.findRequiredView(source, R.id.personal_tv_nickname, "field 'personalTvNickname'");
    target.personalTvNickname = finder.castView(view, R.id.personal_tv_nickname, "field 'personalTvNickname'");
    view = finder.findRequiredView(source, R.id.personal_iv_sex, "field 'personalIvSex'");
    target.personalIvSex = finder.castView(view, R.id.personal_iv_sex, "field 'personalIvSex'");
    view = finder.findRequiredView(source, R.id.personal_iv_v, "field 'personalIvV'");
    target.personalIvV = finder.castView(view, R.id.personal_iv_v, "field 'personalIvV'");
    view = finder.findRequiredView(source, R.id.personal_tv_id, "field 'personalTvId'");
    target.personalTvId = finder.castView(view, R.id.personal_tv_id, "field 'personalTvId'");
    view = finder.findRequiredView(source, R.id.personal_tv_signature, "field 'personalTvSignature'");
    target.personalTvSignature = finder.castView(view, R.id.personal_tv_signature, "field 'personalTvSignature'");
    view = finder.findRequiredView(source, R.id.personal_tv_attention_number, "field 'personalTvAttentionNumber'");
    target.personalTvAttentionNumber = finder.castView(view, R.id.personal_tv_attention_number, "field 'personalTvAttentionNumber'");
    view = finder.findRequiredView(source, R.id.personal_ll_attention, "field 'personalLlAttention'");
    target.personalLlAttention = finder.castView(view, R.id.personal_ll_attention, "field 'personalLlAttention'");
    view = finder.findRequiredView(source, R.id.personal_tv_fans_number, "field 'personalTvFansNumber'");
    target.personalTvFansNumber = finder.castView(view, R.id.personal_tv_fans_number, "field 'personalTvFansNumber'");
    view = finder.findRequiredView(source, R.id.personal_ll_fans, "field 'personalLlFans'");
    target.personalLlFans = finder.castView(view, R.id.personal_ll_fans, "field 'personalLlFans'");
    view = finder.findRequiredView(source, R.id.personal_rl_account_number, "field 'personalRlAccountNumber'");
    target.personalRlAccountNumber = finder.castView(view, R.id.personal_rl_account_number, "field 'personalRlAccountNumber'");
    view = finder.findRequiredView(source, R.id.personal_rl_account, "field 'personalRlAccount'");
    target.personalRlAccount = finder.castView(view, R.id.personal_rl_account, "field 'personalRlAccount'");
    view = finder.findRequiredView(source, R.id.personal_tv_earnings_number, "field 'personalTvEarningsNumber'");
    target.personalTvEarningsNumber = finder.castView(view, R.id.personal_tv_earnings_number, "field 'personalTvEarningsNumber'");
    view = finder.findRequiredView(source, R.id.personal_rl_earnings, "field 'personalRlEarnings'");
    target.personalRlEarnings = finder.castView(view, R.id.personal_rl_earnings, "field 'personalRlEarnings'");
    view = finder.findRequiredView(source, R.id.personal_rl_go_setting, "field 'personalRlGoSetting'");
    target.personalRlGoSetting = finder.castView(view, R.id.personal_rl_go_setting, "field 'personalRlGoSetting'");
    view = finder.findRequiredView(source, R.id.personal_tv_recording_number, "field 'personalTvRecordingNumber'");
    target.personalTvRecordingNumber = finder.castView(view, R.id.personal_tv_recording_number, "field 'personalTvRecordingNumber'");
    view = finder.findRequiredView(source, R.id.personal_ll_recording, "field 'personalLlRecording'");
    target.personalLlRecording = finder.castView(view, R.id.personal_ll_recording, "field 'personalLlRecording'");
    view = finder.findRequiredView(source, R.id.personal_rl_my_bills, "field 'personalRlMyBills'");
    target.personalRlMyBills = finder.castView(view, R.id.personal_rl_my_bills, "field 'personalRlMyBills'");
    // tv_title is the only field here whose id lacks the personal_ prefix. It is the title text
    // that PersonalFragment watches for repeated taps.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.personal_tv_anchor_id, "field 'personalTvAnchorId'");
    target.personalTvAnchorId = finder.castView(view, R.id.personal_tv_anchor_id, "field 'personalTvAnchorId'");
    return unbinder;
  }

  /**
   * Protected, so a subclass of this binder can override it and return its own Unbinder for the
   * same target.
   */
  protected PersonalFragmentUnbinder<T> createUnbinder(T target) {
    return new PersonalFragmentUnbinder<>(target);
  }

  /**
   * Keeps the fragment between bind and unbind. It is static, so it holds no reference to the
   * binder instance.
   */
  protected static class PersonalFragmentUnbinder<T extends PersonalFragment> implements Unbinder {
    private T target;

    protected PersonalFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Fails at once when the unbinder was built with a null target, before any field is touched.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Every field assigned in bind is nulled here, so after unbind any fragment code that
      // reaches these views must expect null.
      target.personalIvEdit = null;
      target.personalIvHead = null;
      target.personalTvNickname = null;
      target.personalIvSex = null;
      target.personalIvV = null;
      target.personalTvId = null;
      target.personalTvSignature = null;
      target.personalTvAttentionNumber = null;
      target.personalLlAttention = null;
      target.personalTvFansNumber = null;
      target.personalLlFans = null;
      target.personalRlAccountNumber = null;
      target.personalRlAccount = null;
      target.personalTvEarningsNumber = null;
      target.personalRlEarnings = null;
      target.personalRlGoSetting = null;
      target.personalTvRecordingNumber = null;
      target.personalLlRecording = null;
      target.personalRlMyBills = null;
      target.tv_title = null;
      target.personalTvAnchorId = null;
    }
  }
}
