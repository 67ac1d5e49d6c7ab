/*
 * Fills each view field of the settings screen from the source and returns an unbinder that holds
 * the target activity. Each of the thirteen lookups is required, so a missing id or a view whose
 * type does not match its field stops binding with an exception that names the field. Each pair of
 * calls finds a view, then casts it to the declared field type.
 */
package com.seldenex.starflicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so it can be returned after the last field is set; createUnbinder lets a
    // subclass supply its own unbinder.
    SettingViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.setting_tv_log_out, "field 'settingTvLogOut'");
    target.settingTvLogOut = finder.castView(view, R.id.setting_tv_log_out, "field 'settingTvLogOut'");
    view = finder.findRequiredView(source, R.id.img_left_btn, "field 'imgLeftBtn'");
    target.imgLeftBtn = finder.castView(view, R.id.img_left_btn, "field 'imgLeftBtn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.img_right_btn, "field 'imgRightBtn'");
    target.imgRightBtn = finder.castView(view, R.id.img_right_btn, "field 'imgRightBtn'");
    // The field name drops the "setting_" prefix of the id, and the description string follows the
    // field name, so that is what an error message shows.
    view = finder.findRequiredView(source, R.id.setting_rl_identity_authentication, "field 'rlIdentityAuthentication'");
    target.rlIdentityAuthentication = finder.castView(view, R.id.setting_rl_identity_authentication, "field 'rlIdentityAuthentication'");
    view = finder.findRequiredView(source, R.id.setting_tv_bind_phone, "field 'settingTvBindPhone'");
    target.settingTvBindPhone = finder.castView(view, R.id.setting_tv_bind_phone, "field 'settingTvBindPhone'");
    view = finder.findRequiredView(source, R.id.setting_rl_security_account, "field 'settingRlSecurityAccount'");
    target.settingRlSecurityAccount = finder.castView(view, R.id.setting_rl_security_account, "field 'settingRlSecurityAccount'");
    view = finder.findRequiredView(source, R.id.setting_rl_identity_state, "field 'settingRlIdentityState'");
    target.settingRlIdentityState = finder.castView(view, R.id.setting_rl_identity_state, "field 'settingRlIdentityState'");
    view = finder.findRequiredView(source, R.id.tbtn_push_switch, "field 'tbtnPushSwitch'");
    // Cast to ToggleButton, the type the settings screen uses to read and set the push preference.
    target.tbtnPushSwitch = finder.castView(view, R.id.tbtn_push_switch, "field 'tbtnPushSwitch'");
    view = finder.findRequiredView(source, R.id.setting_rl_help_and_feedback, "field 'settingRlHelpAndFeedback'");
    target.settingRlHelpAndFeedback = finder.castView(view, R.id.setting_rl_help_and_feedback, "field 'settingRlHelpAndFeedback'");
    view = finder.findRequiredView(source, R.id.setting_rl_about, "field 'settingRlAbout'");
    target.settingRlAbout = finder.castView(view, R.id.setting_rl_about, "field 'settingRlAbout'");
    view = finder.findRequiredView(source, R.id.setting_rl_get_version, "field 'settingRlGetVersion'");
    target.settingRlGetVersion = finder.castView(view, R.id.setting_rl_get_version, "field 'settingRlGetVersion'");
    view = finder.findRequiredView(source, R.id.setting_tv_version, "field 'settingTvVersion'");
    target.settingTvVersion = finder.castView(view, R.id.setting_tv_version, "field 'settingTvVersion'");
    return unbinder;
  }

  protected SettingViewUnbinder<T> createUnbinder(T target) {
    return new SettingViewUnbinder<T>(target);
  }

  protected static class SettingViewUnbinder<T extends SettingActivity> implements Unbinder {
    private T target;

    protected SettingViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Throws on a repeated call because the first call already cleared the reference.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clears only this reference; the activity's view fields stay set.
      this.target = null;
    }
  }
}
