package com.seldenex.starflicker.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.seldenex.starflicker.R;

/**
 * ButterKnife Binder类，免去findViewById()操作
 */
public class BillListAdapter$ViewHolder$$ViewBinder<T extends com.seldenex.starflicker.adapter.BillListAdapter.ViewHolder>
        implements butterknife.internal.ViewBinder<T> {

    /**
     * Each field takes two finder.a calls with the same id and description, first on source and
     * then on the view it found.
     */
    @Override
    public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
        BillListUnbinder<T> unbinder = createUnbinder(target);
        View view;

        view = (View) finder.findRequiredView(source, R.id.bill_list_item_tv_state, "field 'billListItemTvState'");
        target.billListItemTvState = (TextView) finder.castView(view, R.id.bill_list_item_tv_state, "field 'billListItemTvState'");
        view = (View) finder.findRequiredView(source, R.id.bill_list_item_tv_number, "field 'billListItemTvNumber'");
        target.billListItemTvNumber = (TextView) finder.castView(view, R.id.bill_list_item_tv_number, "field 'billListItemTvNumber'");
        view = (View) finder.findRequiredView(source, R.id.bill_list_item_tv_time, "field 'billListItemTvTime'");
        target.billListItemTvTime = (TextView) finder.castView(view, R.id.bill_list_item_tv_time, "field 'billListItemTvTime'");
        view = (View) finder.findRequiredView(source, R.id.bill_list_item_tv_flag, "field 'billListItemTvFlag'");
        target.billListItemTvFlag = (TextView) finder.castView(view, R.id.bill_list_item_tv_flag, "field 'billListItemTvFlag'");
        return unbinder;
    }

    /**
     * 创建Unbinder.子类可以覆写此方法.
     */
    protected BillListUnbinder<T> createUnbinder(T t) {
        return new BillListUnbinder<>(t);
    }

    /**
     * Holds the holder only until unbind, which drops the reference.
     */
    protected static class BillListUnbinder<T extends com.seldenex.starflicker.adapter.BillListAdapter.ViewHolder>
            implements Unbinder {
        private T boundHolder;

        protected BillListUnbinder(T target) {
            this.boundHolder = target;
        }

        @Override
        public void unbind() {
            // unbind works once; a second call throws because boundHolder is already null.
            if (null==boundHolder) throw new IllegalStateException("Bindings already cleared.");
            T target = this.boundHolder;

            // Clearing every bound field leaves the holder without references to its views.
            target.billListItemTvState = null;
            target.billListItemTvNumber = null;
            target.billListItemTvTime = null;
            target.billListItemTvFlag = null;

            boundHolder = null;
        }
    }
}
