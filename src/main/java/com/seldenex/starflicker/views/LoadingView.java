package com.seldenex.starflicker.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Overlay laid over a list or page. It starts visible with a spinner (loading); showEmpty shows an
 * empty-state picture instead; hide and showContent take it away so the content shows.
 */
public class LoadingView extends FrameLayout {

    private final ProgressBar progressBar;
    private final ImageView emptyImage;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyImage = new ImageView(context);
        emptyImage.setVisibility(GONE);
        addView(emptyImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Visible, loading. */
    public void show() {
        emptyImage.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /** Visible with the empty-state picture and no spinner. */
    public void showEmpty(@DrawableRes int drawableRes) {
        progressBar.setVisibility(GONE);
        emptyImage.setImageResource(drawableRes);
        emptyImage.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /** Same as showEmpty. */
    public void showPlaceholder(@DrawableRes int drawableRes) {
        showEmpty(drawableRes);
    }

    /** Gone, so the content below shows. */
    public void showContent() {
        setVisibility(GONE);
    }

    /** Same as showContent. */
    public void hide() {
        setVisibility(GONE);
    }
}
