/*
 * Binds six view fields of a FansRankingAdapter.ViewHolder by their ids and returns an Unbinder
 * that nulls them again. bind gets its Unbinder from createUnbinder first. For each field it then
 * does a required lookup on source and a cast to that field's type. The Unbinder clears the same
 * six fields and refuses a second call.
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
public class FansRankingAdapter$ViewHolder$$ViewBinder<T extends FansRankingAdapter.ViewHolder>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created before the lookups, so an overriding createUnbinder receives the target before
        // any field is set.
        FansRankingUnbinder<T> unbinder = createUnbinder(target);
        View view;

        // castView returns the type of the field it is assigned to, so the same call yields
        // ImageView, TextView or the holder's EmojiconTextView depending on the target field.
        view = finder.findRequiredView(source, R.id.fans_bills_ranking_top, "field 'fansBillsRankingTop'");
        target.fansBillsRankingTop = finder.castView(view, R.id.fans_bills_ranking_top, "field 'fansBillsRankingTop'");
        view = finder.findRequiredView(source, R.id.fans_bills_ranking_number, "field 'fansBillsRankingNumber'");
        target.fansBillsRankingNumber = finder.castView(view, R.id.fans_bills_ranking_number, "field 'fansBillsRankingNumber'");
        view = finder.findRequiredView(source, R.id.fans_bills_fans_head, "field 'fansBillsFansHead'");
        target.fansBillsFansHead = finder.castView(view, R.id.fans_bills_fans_head, "field 'fansBillsFansHead'");
        view = finder.findRequiredView(source, R.id.fans_bills_fans_v, "field 'fansBillsFansV'");
        target.fansBillsFansV = finder.castView(view, R.id.fans_bills_fans_v, "field 'fansBillsFansV'");
        view = finder.findRequiredView(source, R.id.fans_bills_fans_name, "field 'fansBillsFansName'");
        target.fansBillsFansName = finder.castView(view, R.id.fans_bills_fans_name, "field 'fansBillsFansName'");
        view = finder.findRequiredView(source, R.id.fans_bills_number, "field 'fansBillsNumber'");
        target.fansBillsNumber = finder.castView(view, R.id.fans_bills_number, "field 'fansBillsNumber'");
        return unbinder;
    }

    /**
     * 创建Unbinder.子类可以覆写此方法.
     */
    protected FansRankingUnbinder<T> createUnbinder(T t) {
        return new FansRankingUnbinder<>(t);
    }

    /**
     * Keeps the holder until unbind; a null boundHolder records that its fields were already
     * cleared.
     */
    protected static class FansRankingUnbinder<T extends FansRankingAdapter.ViewHolder>
            implements Unbinder {
        private T boundHolder;

        protected FansRankingUnbinder(T target) {
            this.boundHolder = target;
        }

        @Override
        public void unbind() {
            // Without this check a repeat call would dereference the null boundHolder; it throws
            // IllegalStateException instead.
            if (null==boundHolder) throw new IllegalStateException("Bindings already cleared.");
            T target = this.boundHolder;

            target.fansBillsRankingTop = null;
            target.fansBillsRankingNumber = null;
            target.fansBillsFansHead = null;
            target.fansBillsFansV =null;
            target.fansBillsFansName = null;
            target.fansBillsNumber = null;

            // Clearing the reference both releases the holder and makes later unbind calls fail
            // the guard.
            boundHolder = null;
        }
    }
}
