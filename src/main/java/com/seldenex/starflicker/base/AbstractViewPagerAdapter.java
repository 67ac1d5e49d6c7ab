/*
 * Declares an empty generic PagerAdapter base that adds no members of its own.
 */
package com.seldenex.starflicker.base;

import android.support.v4.view.PagerAdapter;

public abstract class AbstractViewPagerAdapter<T> extends PagerAdapter {


}
