/*
 * Wires the views of EditPersonalDataActivity's layout into the activity's Butterknife fields, and
 * clears them again on request. bind looks up each of the fourteen view ids in the source, casts
 * each view to its field's type and stores it on the target. It then returns a ViewUnbinder that
 * holds the same target. Calling unbind on that object nulls the same fourteen fields, so bind has
 * to come before any code reads them and unbind after the last such read.
 */
package com.seldenex.starflicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class EditPersonalDataActivity$$ViewBinder<T extends EditPersonalDataActivity> implements ViewBinder<T> {
    /**
     * Each id is resolved through findRequiredView, so a layout lacking one of these ids makes the
     * whole bind fail instead of leaving a field null; the quoted field name is only carried into
     * that failure message.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup and keeps a reference to the target until
        // unbind runs.
        ViewUnbinder<T> viewBinding = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.edit_data_iv_myhead, "field 'editDataIvMyhead'");
        target.editDataIvMyhead = finder.castView(view, R.id.edit_data_iv_myhead, "field 'editDataIvMyhead'");
        view = finder.findRequiredView(source, R.id.edit_data_rl_set_head, "field 'editDataRlSetHead'");
        target.editDataRlSetHead = finder.castView(view, R.id.edit_data_rl_set_head, "field 'editDataRlSetHead'");
        view = finder.findRequiredView(source, R.id.edit_data_tv_nickname, "field 'editDataTvNickname'");
        target.editDataTvNickname = finder.castView(view, R.id.edit_data_tv_nickname, "field 'editDataTvNickname'");
        view = finder.findRequiredView(source, R.id.edit_data_rl_set_nickname, "field 'editDataRlSetNickname'");
        target.editDataRlSetNickname = finder.castView(view, R.id.edit_data_rl_set_nickname, "field 'editDataRlSetNickname'");
        view = finder.findRequiredView(source, R.id.edit_data_tv_sex, "field 'editDataTvSex'");
        target.editDataTvSex = finder.castView(view, R.id.edit_data_tv_sex, "field 'editDataTvSex'");
        view = finder.findRequiredView(source, R.id.edit_data_rl_set_sex, "field 'editDataRlSetSex'");
        target.editDataRlSetSex = finder.castView(view, R.id.edit_data_rl_set_sex, "field 'editDataRlSetSex'");
        view = finder.findRequiredView(source, R.id.edit_data_tv_id, "field 'editDataTvId'");
        target.editDataTvId = finder.castView(view, R.id.edit_data_tv_id, "field 'editDataTvId'");
        view = finder.findRequiredView(source, R.id.edit_data_tv_city, "field 'editDataTvCity'");
        target.editDataTvCity = finder.castView(view, R.id.edit_data_tv_city, "field 'editDataTvCity'");
        view = finder.findRequiredView(source, R.id.edit_data_rl_set_city, "field 'editDataRlSetCity'");
        target.editDataRlSetCity = finder.castView(view, R.id.edit_data_rl_set_city, "field 'editDataRlSetCity'");
        view = finder.findRequiredView(source, R.id.edit_data_tv_signature, "field 'editDataTvSignature'");
        target.editDataTvSignature = finder.castView(view, R.id.edit_data_tv_signature, "field 'editDataTvSignature'");
        view = finder.findRequiredView(source, R.id.edit_data_rl_set_signature, "field 'editDataRlSetSignature'");
        target.editDataRlSetSignature = finder.castView(view, R.id.edit_data_rl_set_signature, "field 'editDataRlSetSignature'");
        view = finder.findRequiredView(source, R.id.img_left_btn, "field 'imgLeftBtn'");
        target.imgLeftBtn = finder.castView(view, R.id.img_left_btn, "field 'imgLeftBtn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.img_right_btn, "field 'imgRightBtn'");
        target.imgRightBtn = finder.castView(view, R.id.img_right_btn, "field 'imgRightBtn'");
        // Returned so the caller can release the bound views later; the binder itself keeps no
        // state between calls.
        return viewBinding;
    }

    /**
     * Protected and kept apart from bind so a subclass can supply its own ViewUnbinder.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    /**
     * Holds the bound target; the target reference also records that unbind has not yet run.
     */
    protected static class ViewUnbinder<T extends EditPersonalDataActivity> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A second unbind on the same object finds target already null and throws rather than
            // silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.editDataIvMyhead = null;
            target.editDataRlSetHead = null;
            target.editDataTvNickname = null;
            target.editDataRlSetNickname = null;
            target.editDataTvSex = null;
            target.editDataRlSetSex = null;
            target.editDataTvId = null;
            target.editDataTvCity = null;
            target.editDataRlSetCity = null;
            target.editDataTvSignature = null;
            target.editDataRlSetSignature = null;
            target.imgLeftBtn = null;
            target.tvTitle = null;
            target.imgRightBtn = null;
            // Dropping the target lets the activity be collected even if this unbinder is kept,
            // and arms the check above.
            target = null;
        }
    }
}
