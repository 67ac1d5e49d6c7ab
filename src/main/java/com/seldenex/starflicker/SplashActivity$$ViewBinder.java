/*
 * Binds the splash screen's three ad views onto a SplashActivity by resource id and returns an
 * unbinder that later detaches them. bind fills the fields, and the returned SplashUnbinder keeps
 * the same target until unbind clears its listeners and fields.
 */
package com.seldenex.starflicker;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before the lookups and holds the target for later clearing;
        // subclasses can override createUnbinder to supply their own.
        SplashUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView reports the quoted field name when the id is absent from the layout, so
        // a missing view stops binding here.
        target.advertisementImg = finder.castView(finder.findRequiredView(source, R.id.advertisement_img, "field 'advertisementImg'"), R.id.advertisement_img, "field 'advertisementImg'");
        target.advertisementTv = finder.castView(finder.findRequiredView(source, R.id.advertisement_tv, "field 'advertisementTv'"), R.id.advertisement_tv, "field 'advertisementTv'");
        target.advertisementRl = finder.castView(finder.findRequiredView(source, R.id.advertisement_rl, "field 'advertisementRl'"), R.id.advertisement_rl, "field 'advertisementRl'");
        return unbinder;
    }

    protected SplashUnbinder<T> createUnbinder(T target) {
        return new SplashUnbinder<>(target);
    }

    protected static class SplashUnbinder<T extends SplashActivity> implements Unbinder {
        private T target;

        protected SplashUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // Because target is set to null at the end, a second unbind throws here instead of
            // clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.advertisementImg.setOnClickListener(null);
            target.advertisementTv.setOnClickListener(null);
            target.advertisementImg = null;
            target.advertisementTv = null;
            target.advertisementRl = null;
            target = null;
        }
    }
}
