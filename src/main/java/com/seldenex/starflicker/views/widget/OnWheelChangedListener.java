package com.seldenex.starflicker.views.widget;

/**
 * Told when a WheelView's selected item changes, while scrolling or through setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
