/*
 * Binds the identity-authentication screen's views onto the activity's fields and later clears
 * them again. bind looks up each of seventeen view ids in source through the Finder, casts the
 * view to the field's type and assigns it to target, then returns an ActivityUnbinder holding that
 * same target. Calling unbind on that object sets every bound field back to null and drops the
 * target, so a second unbind throws IllegalStateException. bind has to run before the activity
 * reads any of these fields.
 */
package com.seldenex.starflicker;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class IdentityAuthenticationActivity$$ViewBinder<T extends IdentityAuthenticationActivity> implements ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so an id missing from the inflated layout makes bind fail
     * instead of leaving a field null. The quoted field description is the text reported when the
     * lookup or the cast fails. The unbinder is created before any field is assigned, and it
     * receives the same target the fields are written into.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        target.imgLeftBtn = finder.castView(finder.findRequiredView(source, R.id.img_left_btn, "field 'imgLeftBtn'"), R.id.img_left_btn, "field 'imgLeftBtn'");
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.imgRightBtn = finder.castView(finder.findRequiredView(source, R.id.img_right_btn, "field 'imgRightBtn'"), R.id.img_right_btn, "field 'imgRightBtn'");
        target.identityAuthenticationEtName = finder.castView(finder.findRequiredView(source, R.id.identity_authentication_et_name, "field 'identityAuthenticationEtName'"), R.id.identity_authentication_et_name, "field 'identityAuthenticationEtName'");
        target.identityAuthenticationInputPhone = finder.castView(finder.findRequiredView(source, R.id.identity_authentication_input_phone, "field 'identityAuthenticationInputPhone'"), R.id.identity_authentication_input_phone, "field 'identityAuthenticationInputPhone'");
        target.identityAuthenticationEtPhone = finder.castView(finder.findRequiredView(source, R.id.identity_authentication_et_phone, "field 'identityAuthenticationEtPhone'"), R.id.identity_authentication_et_phone, "field 'identityAuthenticationEtPhone'");
        target.identityAuthenticationEtVerificationCode = finder.castView(finder.findRequiredView(source, R.id.identity_authentication_et_verification_code, "field 'identityAuthenticationEtVerificationCode'"), R.id.identity_authentication_et_verification_code, "field 'identityAuthenticationEtVerificationCode'");
        target.identityAuthenticationBtnObtainCode = finder.castView(finder.findRequiredView(source, R.id.identity_authentication_btn_obtain_code, "field 'identityAuthenticationBtnObtainCode'"), R.id.identity_authentication_btn_obtain_code, "field 'identityAuthenticationBtnObtainCode'");
        target.identityAuthenticationEtIDCard = finder.castView(finder.findRequiredView(source, R.id.identity_authentication_et_ID_card, "field 'identityAuthenticationEtIDCard'"), R.id.identity_authentication_et_ID_card, "field 'identityAuthenticationEtIDCard'");
        target.identityAuthenticationIvIDOne = finder.castView(finder.findRequiredView(source, R.id.identity_authentication_iv_ID_one, "field 'identityAuthenticationIvIDOne'"), R.id.identity_authentication_iv_ID_one, "field 'identityAuthenticationIvIDOne'");
        target.identityAuthenticationIvIDTwo = finder.castView(finder.findRequiredView(source, R.id.identity_authentication_iv_ID_two, "field 'identityAuthenticationIvIDTwo'"), R.id.identity_authentication_iv_ID_two, "field 'identityAuthenticationIvIDTwo'");
        target.identityAuthenticationEtDescribe = finder.castView(finder.findRequiredView(source, R.id.identity_authentication_et_describe, "field 'identityAuthenticationEtDescribe'"), R.id.identity_authentication_et_describe, "field 'identityAuthenticationEtDescribe'");
        target.identityAuthenticationBtnSubmit = finder.castView(finder.findRequiredView(source, R.id.identity_authentication_btn_submit, "field 'identityAuthenticationBtnSubmit'"), R.id.identity_authentication_btn_submit, "field 'identityAuthenticationBtnSubmit'");
        target.identityAuthenticationEtApplyNumber = finder.castView(finder.findRequiredView(source, R.id.identity_authentication_et_apply_number, "field 'identityAuthenticationEtApplyNumber'"), R.id.identity_authentication_et_apply_number, "field 'identityAuthenticationEtApplyNumber'");
        target.identityAuthenticationTvCity = finder.castView(finder.findRequiredView(source, R.id.identity_authentication_tv_city, "field 'identityAuthenticationTvCity'"), R.id.identity_authentication_tv_city, "field 'identityAuthenticationTvCity'");
        target.identityAuthenticationLlSelectCity = finder.castView(finder.findRequiredView(source, R.id.identity_authentication_ll_select_city, "field 'identityAuthenticationLlSelectCity'"), R.id.identity_authentication_ll_select_city, "field 'identityAuthenticationLlSelectCity'");
        target.identityAuthenticationTvMsg = finder.castView(finder.findRequiredView(source, R.id.identity_authentication_tv_msg, "field 'identityAuthenticationTvMsg'"), R.id.identity_authentication_tv_msg, "field 'identityAuthenticationTvMsg'");
        return unbinder;
    }

    /**
     * A protected hook, so a subclass of this binder can return its own unbinder type; this
     * version only wraps the target.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    /**
     * Holds the one target that a bind call filled, and undoes that binding at most once.
     */
    protected static class ActivityUnbinder<T extends IdentityAuthenticationActivity> implements Unbinder {
        /**
         * Becomes null after unbind, and that null is how a repeated unbind is detected.
         */
        private T target;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override public void unbind() {
            // A second call finds target already null and throws rather than quietly doing
            // nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // Nulls the same seventeen fields that bind assigned, so the activity no longer holds
            // references to the views.
            target.imgLeftBtn = null;
            target.tvTitle = null;
            target.imgRightBtn = null;
            target.identityAuthenticationEtName = null;
            target.identityAuthenticationInputPhone = null;
            target.identityAuthenticationEtPhone = null;
            target.identityAuthenticationEtVerificationCode = null;
            target.identityAuthenticationBtnObtainCode = null;
            target.identityAuthenticationEtIDCard = null;
            target.identityAuthenticationIvIDOne = null;
            target.identityAuthenticationIvIDTwo = null;
            target.identityAuthenticationEtDescribe = null;
            target.identityAuthenticationBtnSubmit = null;
            target.identityAuthenticationEtApplyNumber = null;
            target.identityAuthenticationTvCity = null;
            target.identityAuthenticationLlSelectCity = null;
            target.identityAuthenticationTvMsg = null;
            // Dropping the reference both marks this unbinder as used and stops it from keeping
            // the activity reachable.
            target = null;
        }

    }
}
