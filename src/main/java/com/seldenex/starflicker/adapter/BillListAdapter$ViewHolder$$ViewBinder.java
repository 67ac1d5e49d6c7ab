/*
 * Binds the four TextView fields of a BillListAdapter.ViewHolder to views in a row layout and
 * returns an Unbinder that clears them again. bind first gets its Unbinder from createUnbinder,
 * then looks up each view by id on source and assigns the cast result to the matching holder
 * field. unbind later nulls the same four fields. A second unbind throws, so each Unbinder clears
 * its holder only once.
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
public class BillListAdapter$ViewHolder$$ViewBinder<T extends BillListAdapter.ViewHolder>
        implements ViewBinder<T> {

    /**
     * Each field takes a findRequiredView and a castView call with the same id and description, the
     * first on source and the second on the view it found.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup, so an overriding createUnbinder receives the
        // target before any of its fields are assigned.
        BillListUnbinder<T> unbinder = createUnbinder(target);
        View view;

        view = finder.findRequiredView(source, R.id.bill_list_item_tv_state, "field 'billListItemTvState'");
        target.billListItemTvState = finder.castView(view, R.id.bill_list_item_tv_state, "field 'billListItemTvState'");
        view = finder.findRequiredView(source, R.id.bill_list_item_tv_number, "field 'billListItemTvNumber'");
        target.billListItemTvNumber = finder.castView(view, R.id.bill_list_item_tv_number, "field 'billListItemTvNumber'");
        view = finder.findRequiredView(source, R.id.bill_list_item_tv_time, "field 'billListItemTvTime'");
        target.billListItemTvTime = finder.castView(view, R.id.bill_list_item_tv_time, "field 'billListItemTvTime'");
        view = finder.findRequiredView(source, R.id.bill_list_item_tv_flag, "field 'billListItemTvFlag'");
        target.billListItemTvFlag = finder.castView(view, R.id.bill_list_item_tv_flag, "field 'billListItemTvFlag'");
        return unbinder;
    }

    /**
     * 创建Unbinder.子类可以覆写此方法.
     */
    protected BillListUnbinder<T> createUnbinder(T t) {
        return new BillListUnbinder<>(t);
    }

    /**
     * Holds the holder it was built for until unbind runs; a null boundHolder marks that the
     * bindings were already cleared.
     */
    protected static class BillListUnbinder<T extends BillListAdapter.ViewHolder>
            implements Unbinder {
        private T boundHolder;

        protected BillListUnbinder(T target) {
            this.boundHolder = target;
        }

        @Override
        public void unbind() {
            // A repeat call finds boundHolder null and throws here instead of dereferencing it.
            if (null==boundHolder) throw new IllegalStateException("Bindings already cleared.");
            T target = this.boundHolder;

            target.billListItemTvState = null;
            target.billListItemTvNumber = null;
            target.billListItemTvTime = null;
            target.billListItemTvFlag = null;

            // Dropping the reference releases the holder and makes any later unbind fail the guard
            // above.
            boundHolder = null;
        }
    }
}
