package com.seldenex.starflicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements c_2<T> {
    @Override
    public Unbinder a(b_2 finder, T target, Object source) {
        SplashUnbinder<T> unbinder = createUnbinder(target);
        target.advertisementImg = (ImageView) finder.a((View) finder.a(source, R.id.advertisement_img, "field 'advertisementImg'"), R.id.advertisement_img, "field 'advertisementImg'");
        target.advertisementTv = (TextView) finder.a((View) finder.a(source, R.id.advertisement_tv, "field 'advertisementTv'"), R.id.advertisement_tv, "field 'advertisementTv'");
        target.advertisementRl = (RelativeLayout) finder.a((View) finder.a(source, R.id.advertisement_rl, "field 'advertisementRl'"), R.id.advertisement_rl, "field 'advertisementRl'");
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
    }
}
