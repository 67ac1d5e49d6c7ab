package com.seldenex.starflicker.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of the adapter with the selected one in the
 * middle band. Dragging or flinging scrolls it, and it settles on whole rows. A cyclic wheel wraps
 * from the last item to the first.
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;
    /** Scroll within the current row in px; positive means rows moved up (towards later items). */
    private float offset;
    private float lastY;
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private int lastScrollerY;
    private VelocityTracker velocityTracker;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#FFCCCCCC"));
        linePaint.setStrokeWidth(2);
        scroller = new Scroller(context);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Keeps the selection when the new adapter has that many items, otherwise selects its last.
     */
    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        offset = 0;
        int count = itemCount();
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects index (wrapped on a cyclic wheel, clamped otherwise) and tells the listeners.
     */
    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) return;
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemCount();
        float centerY = getHeight() / 2f;
        float bandTop = centerY - itemHeight / 2f;
        canvas.drawLine(0, bandTop, getWidth(), bandTop, linePaint);
        canvas.drawLine(0, bandTop + itemHeight, getWidth(), bandTop + itemHeight, linePaint);
        if (count == 0) return;
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) continue;
            float rowCenter = centerY + i * itemHeight - offset;
            float distance = Math.min(1f, Math.abs(rowCenter - centerY) / (itemHeight * (half + 0.5f)));
            textPaint.setColor(i == 0 && Math.abs(offset) < itemHeight / 2f ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(text, getWidth() / 2f, rowCenter - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemCount() == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerY = 0;
                if (Math.abs(velocity) > 300) {
                    scroller.fling(0, 0, 0, -velocity, 0, 0, -itemHeight * 50, itemHeight * 50);
                } else {
                    settle();
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Moves the wheel by dy px, selecting the rows whose centre passes the middle band.
     */
    private void scrollBy(float dy) {
        offset += dy;
        int steps = Math.round(offset / itemHeight);
        if (steps != 0) {
            int target = currentItem + steps;
            if (!cyclic && (target < 0 || target >= itemCount())) {
                target = Math.max(0, Math.min(itemCount() - 1, target));
                offset = 0;
                scroller.forceFinished(true);
            } else {
                offset -= steps * itemHeight;
            }
            setCurrentItem(target);
        }
        if (!cyclic && ((currentItem == 0 && offset < 0) || (currentItem == itemCount() - 1 && offset > 0))) {
            offset = 0;
        }
        invalidate();
    }

    private void settle() {
        if (Math.abs(offset) < 1) {
            offset = 0;
            return;
        }
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, Math.round(-offset), 300);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished() && offset != 0) {
                settle();
            }
            invalidate();
        } else if (offset != 0 && velocityTracker == null) {
            settle();
            invalidate();
        }
    }
}
