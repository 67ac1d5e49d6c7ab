package com.seldenex.starflicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldenex.starflicker.bean.SocMsg;
import com.seldenex.starflicker.callback.BooleanCallback;

/**
 * Full-screen sports-car gift: a car with the sender's line above it drives in from the left to
 * the middle, waits, and drives off to the right; then the listener is told it ended.
 */
public class RoomPorscheView extends FrameLayout {

    private final LinearLayout car;
    private final TextView label;
    private BooleanCallback listener;

    public RoomPorscheView(Context context) {
        this(context, null);
    }

    public RoomPorscheView(Context context, AttributeSet attrs) {
        super(context, attrs);
        car = new LinearLayout(context);
        car.setOrientation(LinearLayout.VERTICAL);
        car.setGravity(Gravity.CENTER_HORIZONTAL);
        label = new MagicTextView(context);
        label.setTextColor(Color.YELLOW);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        car.addView(label);
        car.addView(new CarDrawing(context), new LinearLayout.LayoutParams(dp(200), dp(90)));
        addView(car, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setOnGiftAnimListener(BooleanCallback listener) {
        this.listener = listener;
    }

    public void startAnim(SocMsg gift) {
        label.setText(gift.nickName + " 送出" + gift.data.giftName);
        final int width = getResources().getDisplayMetrics().widthPixels;
        car.animate().cancel();
        car.setTranslationX(-width);
        setVisibility(VISIBLE);
        car.animate().setStartDelay(0).translationX(0).setDuration(1500).withEndAction(new Runnable() {
            @Override
            public void run() {
                car.animate().translationX(width).setStartDelay(1000).setDuration(1500)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                car.animate().setStartDelay(0);
                                setVisibility(GONE);
                                if (listener != null) listener.onResult(true);
                            }
                        }).start();
            }
        }).start();
    }

    /**
     * Stops the drive without telling the listener.
     */
    public void release() {
        car.animate().cancel();
        car.animate().setStartDelay(0);
        setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** A red sports car seen from the side, facing right. */
    private static class CarDrawing extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        CarDrawing(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            paint.setColor(Color.parseColor("#FFE53935"));
            path.reset();
            path.moveTo(w * 0.25f, h * 0.45f);
            path.lineTo(w * 0.4f, h * 0.2f);
            path.lineTo(w * 0.65f, h * 0.2f);
            path.lineTo(w * 0.8f, h * 0.45f);
            path.close();
            canvas.drawPath(path, paint);
            canvas.drawRoundRect(new RectF(0, h * 0.42f, w, h * 0.75f), h * 0.12f, h * 0.12f, paint);
            paint.setColor(Color.parseColor("#FFB3E5FC"));
            canvas.drawRect(w * 0.42f, h * 0.26f, w * 0.63f, h * 0.43f, paint);
            paint.setColor(Color.parseColor("#FF212121"));
            canvas.drawCircle(w * 0.22f, h * 0.78f, h * 0.18f, paint);
            canvas.drawCircle(w * 0.78f, h * 0.78f, h * 0.18f, paint);
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(w * 0.22f, h * 0.78f, h * 0.08f, paint);
            canvas.drawCircle(w * 0.78f, h * 0.78f, h * 0.08f, paint);
        }
    }
}
