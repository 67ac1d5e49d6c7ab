/*
 * Wires the views of the phone login screen into a PhoneLoginActivity and later releases them.
 * bind looks up ten views by resource id in the given source, casts each to the type of its target
 * field and stores it there. It then returns the unbinder it created for that same activity. That
 * unbinder's unbind first drops the click listeners on the four views the activity makes
 * clickable, then nulls every bound field and its own reference, so it can run only once per bind.
 */
package com.seldenex.starflicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PhoneLoginActivity$$ViewBinder<T extends PhoneLoginActivity> implements ViewBinder<T> {
    /**
     * Each lookup passes a description naming the target field, which the finder can use in its
     * messages when a view is missing or has the wrong type; the single view variable is reused
     * for every lookup.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.img_left_btn, "field 'imgLeftBtn'");
        target.imgLeftBtn = finder.castView(view, R.id.img_left_btn, "field 'imgLeftBtn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.img_right_btn, "field 'imgRightBtn'");
        target.imgRightBtn = finder.castView(view, R.id.img_right_btn, "field 'imgRightBtn'");
        view = finder.findRequiredView(source, R.id.img_right_tv, "field 'imgRightTv'");
        target.imgRightTv = finder.castView(view, R.id.img_right_tv, "field 'imgRightTv'");
        view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead'");
        target.rlHead = finder.castView(view, R.id.rl_head, "field 'rlHead'");
        view = finder.findRequiredView(source, R.id.phone_login_phone_number, "field 'phoneLoginPhoneNumber'");
        target.phoneLoginPhoneNumber = finder.castView(view, R.id.phone_login_phone_number, "field 'phoneLoginPhoneNumber'");
        view = finder.findRequiredView(source, R.id.phone_login_get_phone_code, "field 'phoneLoginGetPhoneCode'");
        target.phoneLoginGetPhoneCode = finder.castView(view, R.id.phone_login_get_phone_code, "field 'phoneLoginGetPhoneCode'");
        view = finder.findRequiredView(source, R.id.phone_login_phone_code, "field 'phoneLoginPhoneCode'");
        target.phoneLoginPhoneCode = finder.castView(view, R.id.phone_login_phone_code, "field 'phoneLoginPhoneCode'");
        view = finder.findRequiredView(source, R.id.phone_login_enter, "field 'phoneLoginEnter'");
        target.phoneLoginEnter = finder.castView(view, R.id.phone_login_enter, "field 'phoneLoginEnter'");
        view = finder.findRequiredView(source, R.id.phone_login_choose_country, "field 'phoneLoginChooseCountry'");
        target.phoneLoginChooseCountry = finder.castView(view, R.id.phone_login_choose_country, "field 'phoneLoginChooseCountry'");
        return unbinder;
    }

    /**
     * Kept as a separate protected step so a subclass can return its own unbinder; bind calls it
     * before any view is looked up.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<T>(target);
    }

    protected static class ActivityUnbinder<T extends PhoneLoginActivity> implements Unbinder {
        private T activity;

        protected ActivityUnbinder(T target) {
            this.activity = target;
        }

        @Override
        public void unbind() {
            // A null activity means unbind has already run, so a second call fails instead of
            // silently doing nothing.
            if (activity == null) throw new IllegalStateException("Bindings already cleared.");
            // Listeners are cleared while the fields still hold the views; once the fields are
            // nulled below, these views can no longer be reached through the activity.
            activity.imgLeftBtn.setOnClickListener(null);
            activity.phoneLoginChooseCountry.setOnClickListener(null);
            activity.phoneLoginGetPhoneCode.setOnClickListener(null);
            activity.phoneLoginEnter.setOnClickListener(null);
            activity.imgLeftBtn = null;
            activity.tvTitle = null;
            activity.imgRightBtn = null;
            activity.imgRightTv = null;
            activity.rlHead = null;
            activity.phoneLoginPhoneNumber = null;
            activity.phoneLoginGetPhoneCode = null;
            activity.phoneLoginPhoneCode = null;
            activity.phoneLoginEnter = null;
            activity.phoneLoginChooseCountry = null;
            activity = null;
        }
    }
}
