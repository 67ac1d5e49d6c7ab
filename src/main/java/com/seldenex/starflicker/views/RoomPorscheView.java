package com.seldenex.starflicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Full-screen sports-car gift: a car with the sender's line above it drives in from the left to
 * the middle, waits, and drives off to the right; then the listener is told it ended.
 */
public class RoomPorscheView extends RoomFullScreenGiftView {

    public RoomPorscheView(Context context) {
        this(context, null);
    }

    public RoomPorscheView(Context context, AttributeSet attrs) {
        super(context, attrs, new CarDrawing(context), 200, 90, -1f, 0f);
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
