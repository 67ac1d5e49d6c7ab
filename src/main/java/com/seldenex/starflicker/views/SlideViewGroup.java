package com.seldenex.starflicker.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Room root that lets a horizontal swipe slide the overlay away: a swipe to the right moves it
 * out to the right edge, a swipe to the left brings it back. The position (0 = in place, width =
 * out) goes to the ScrollListener on every step, which moves the overlay.
 */
public class SlideViewGroup extends RelativeLayout {

    private ScrollListener scrollListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private int xPos;
    private ValueAnimator settleAnimator;

    public SlideViewGroup(Context context) {
        this(context, null);
    }

    public SlideViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
                    dragging = true;
                    lastX = ev.getX();
                    if (settleAnimator != null) settleAnimator.cancel();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) dragging = true;
                if (dragging) {
                    moveTo(xPos + (int) (event.getX() - lastX));
                    lastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    boolean toRight = event.getX() - downX > 0;
                    settle(toRight ? getWidth() : 0);
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(int x) {
        xPos = Math.max(0, Math.min(getWidth(), x));
        if (scrollListener != null) scrollListener.onScroll(xPos);
    }

    private void settle(int target) {
        settleAnimator = ValueAnimator.ofInt(xPos, target);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        settleAnimator.start();
    }

    public interface ScrollListener {
        void onScroll(int xPos);
    }
}
