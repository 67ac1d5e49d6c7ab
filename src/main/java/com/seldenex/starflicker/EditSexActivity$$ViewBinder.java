/*
 * Binds EditSexActivity's six views to its Butterknife fields and undoes that on request. bind
 * resolves each id in the source with findRequiredView, casts the view to the field's type and
 * stores it on the target, failing at once if an id is missing from the layout. The returned
 * ViewUnbinder nulls the same six fields and its own target reference, so calling it twice throws.
 */
package com.seldenex.starflicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class EditSexActivity$$ViewBinder<T extends EditSexActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created first, and returned only after all six lookups succeed.
        ViewUnbinder<T> viewBinding = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.img_left_btn, "field 'imgLeftBtn'");
        target.imgLeftBtn = finder.castView(view, R.id.img_left_btn, "field 'imgLeftBtn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.img_right_btn, "field 'imgRightBtn'");
        target.imgRightBtn = finder.castView(view, R.id.img_right_btn, "field 'imgRightBtn'");
        view = finder.findRequiredView(source, R.id.edit_sex_rb_man, "field 'editSexRbMan'");
        target.editSexRbMan = finder.castView(view, R.id.edit_sex_rb_man, "field 'editSexRbMan'");
        view = finder.findRequiredView(source, R.id.edit_sex_rb_woman, "field 'editSexRbWoman'");
        target.editSexRbWoman = finder.castView(view, R.id.edit_sex_rb_woman, "field 'editSexRbWoman'");
        view = finder.findRequiredView(source, R.id.edit_sex_rg, "field 'editSexRg'");
        target.editSexRg = finder.castView(view, R.id.edit_sex_rg, "field 'editSexRg'");
        return viewBinding;
    }

    /**
     * Protected hook through which a subclass can return its own unbinder.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends EditSexActivity> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A null target marks an unbinder already used; a repeat call throws instead of
            // clearing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.imgLeftBtn = null;
            target.tvTitle = null;
            target.imgRightBtn = null;
            target.editSexRbMan = null;
            target.editSexRbWoman = null;
            target.editSexRg = null;
            target = null;
        }
    }
}
