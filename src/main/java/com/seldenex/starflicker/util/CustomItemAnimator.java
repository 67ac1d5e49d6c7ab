package com.seldenex.starflicker.util;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The default list animations without the cross-fade on notifyItemChanged, so a row refreshed in
 * place does not flash.
 */
public class CustomItemAnimator extends DefaultItemAnimator {

    public CustomItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
