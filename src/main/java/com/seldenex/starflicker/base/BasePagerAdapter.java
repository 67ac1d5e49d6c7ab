package com.seldenex.starflicker.base;

import android.support.v4.view.PagerAdapter;

import com.seldenex.starflicker.views.autoscroll.AutoScrollable;

/**
 * Auto-scrolling stays off until a subclass sets autoScrollEnabled.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter implements AutoScrollable{

    protected boolean autoScrollEnabled = false;

}
