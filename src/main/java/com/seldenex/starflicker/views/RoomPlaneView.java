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
 * Full-screen plane gift: a plane with the sender's line above it flies in from the top right to
 * the middle, hovers, and flies off to the bottom left; then the listener is told it ended.
 */
public class RoomPlaneView extends FrameLayout {

    private final LinearLayout plane;
    private final TextView label;
    private BooleanCallback listener;

    public RoomPlaneView(Context context) {
        this(context, null);
    }

    public RoomPlaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        plane = new LinearLayout(context);
        plane.setOrientation(LinearLayout.VERTICAL);
        plane.setGravity(Gravity.CENTER_HORIZONTAL);
        label = new MagicTextView(context);
        label.setTextColor(Color.YELLOW);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        plane.addView(label);
        plane.addView(new PlaneDrawing(context), new LinearLayout.LayoutParams(dp(200), dp(100)));
        addView(plane, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setOnGiftAnimListener(BooleanCallback listener) {
        this.listener = listener;
    }

    public void startAnim(SocMsg gift) {
        label.setText(gift.nickName + " 送出" + gift.data.giftName);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        plane.animate().cancel();
        plane.setTranslationX(width);
        plane.setTranslationY(-height / 2f);
        setVisibility(VISIBLE);
        plane.animate().setStartDelay(0).translationX(0).translationY(0).setDuration(1500).withEndAction(new Runnable() {
            @Override
            public void run() {
                plane.animate().translationX(-width).translationY(height / 2f).setStartDelay(1000).setDuration(1500)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                plane.animate().setStartDelay(0);
                                setVisibility(GONE);
                                if (listener != null) listener.onResult(true);
                            }
                        }).start();
            }
        }).start();
    }

    /**
     * Stops the flight without telling the listener.
     */
    public void release() {
        plane.animate().cancel();
        plane.animate().setStartDelay(0);
        setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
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
