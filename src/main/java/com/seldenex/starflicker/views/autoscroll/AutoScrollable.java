package com.seldenex.starflicker.views.autoscroll;

/**
 * Marks a pager adapter whose pages may turn by themselves (see base.BasePagerAdapter).
 */
public interface AutoScrollable {
}
