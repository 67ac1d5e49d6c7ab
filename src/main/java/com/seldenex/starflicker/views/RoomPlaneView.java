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
 * Full-screen plane gift: a plane with the sender's line above it flies in from the top right to
 * the middle, hovers, and flies off to the bottom left; then the listener is told it ended.
 */
public class RoomPlaneView extends RoomFullScreenGiftView {

    public RoomPlaneView(Context context) {
        this(context, null);
    }

    public RoomPlaneView(Context context, AttributeSet attrs) {
        super(context, attrs, new PlaneDrawing(context), 200, 100, 1f, -0.5f);
    }

    /** A plane seen from the side, nose to the left. */
    private static class PlaneDrawing extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        PlaneDrawing(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            paint.setColor(Color.parseColor("#FF42A5F5"));
            path.reset();
            path.moveTo(w * 0.45f, h * 0.5f);
            path.lineTo(w * 0.7f, h * 0.95f);
            path.lineTo(w * 0.8f, h * 0.95f);
            path.lineTo(w * 0.65f, h * 0.5f);
            path.close();
            path.moveTo(w * 0.8f, h * 0.45f);
            path.lineTo(w * 0.92f, h * 0.1f);
            path.lineTo(w * 0.98f, h * 0.1f);
            path.lineTo(w * 0.95f, h * 0.45f);
            path.close();
            canvas.drawPath(path, paint);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(0, h * 0.4f, w, h * 0.6f), h * 0.1f, h * 0.1f, paint);
            paint.setColor(Color.parseColor("#FF1565C0"));
            for (int i = 0; i < 6; i++) {
                canvas.drawCircle(w * (0.2f + i * 0.09f), h * 0.47f, h * 0.03f, paint);
            }
        }
    }
}
