package com.seldenex.starflicker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells when the soft keyboard opens or closes, seen as the window resizing
 * it (adjustResize): shrinking by more than a quarter of the screen height means shown, growing
 * back by as much means hidden.
 */
public class InputMethodRelativeLayout extends RelativeLayout {

    private KeyboardListener keyboardListener;

    public InputMethodRelativeLayout(Context context) {
        super(context);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (keyboardListener == null || oldh == 0 || w != oldw) return;
        if (oldh - h > threshold) {
            keyboardListener.onKeyboardShow();
        } else if (h - oldh > threshold) {
            keyboardListener.onKeyboardHide();
        }
    }

    public interface KeyboardListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
