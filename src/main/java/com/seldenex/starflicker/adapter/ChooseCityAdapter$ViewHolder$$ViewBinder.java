/*
 * Binds the image and name views of a ChooseCityAdapter.ViewHolder by id and returns an Unbinder
 * that nulls both fields again. bind takes its Unbinder from createUnbinder before the lookups.
 * Each field then gets a required lookup on source followed by a cast to the field's type. The
 * Unbinder may clear the holder only once.
 */
package com.seldenex.starflicker.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.seldenex.starflicker.R;

/**
 * ButterKnife Binder类，免去findViewById()操作
 */
public class ChooseCityAdapter$ViewHolder$$ViewBinder<T extends ChooseCityAdapter.ViewHolder>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created before the lookups, so an overriding createUnbinder sees the holder before its
        // fields are set.
        ChooseCityUnbinder<T> unbinder = createUnbinder(target);
        View view;

        view = finder.findRequiredView(source, R.id.choose_city_img, "field 'chooseCityImg'");
        target.chooseCityImg = finder.castView(view, R.id.choose_city_img, "field 'chooseCityImg'");
        view = finder.findRequiredView(source, R.id.choose_city_name, "field 'chooseCityName'");
        target.chooseCityName = finder.castView(view, R.id.choose_city_name, "field 'chooseCityName'");
        return unbinder;
    }

    /**
     * 创建Unbinder.子类可以覆写此方法.
     */
    protected ChooseCityUnbinder<T> createUnbinder(T t) {
        return new ChooseCityUnbinder<>(t);
    }

    /**
     * Keeps the target holder until unbind clears its two fields and then drops it.
     */
    protected static class ChooseCityUnbinder<T extends ChooseCityAdapter.ViewHolder>
            implements Unbinder {
        private T boundHolder;

        protected ChooseCityUnbinder(T target) {
            this.boundHolder = target;
        }

        @Override
        public void unbind() {
            // boundHolder is null after the first unbind, so a repeat call throws
            // IllegalStateException rather than touching a holder it no longer tracks.
            if (null==boundHolder) throw new IllegalStateException("Bindings already cleared.");
            T target = this.boundHolder;

            target.chooseCityImg = null;
            target.chooseCityName = null;

            boundHolder = null;
        }
    }
}
