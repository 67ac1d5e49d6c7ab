package com.seldenex.starflicker.views.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Floating hearts (likes): each addHeart() drops a heart of a random colour at the bottom centre,
 * which drifts up along a random curve, fades out and is removed.
 */
public class PeriscopeLayout extends RelativeLayout {

    private static final int[] COLORS = {0xFFFF4081, 0xFFFFC107, 0xFF03A9F4, 0xFF8BC34A, 0xFFE040FB};
    private final Random random = new Random();
    private final int heartSize;

    public PeriscopeLayout(Context context) {
        this(context, null);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        heartSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
    }

    public void addHeart() {
        final HeartView heart = new HeartView(getContext(), COLORS[random.nextInt(COLORS.length)]);
        int width = getWidth();
        int height = getHeight();
        PointF start = new PointF((width - heartSize) / 2f, height - heartSize);
        // Laid out at the top left; the translation places it on its path.
        heart.setTranslationX(start.x);
        heart.setTranslationY(start.y);
        addView(heart, new LayoutParams(heartSize, heartSize));
        PointF end = new PointF(random.nextInt(Math.max(1, width - heartSize)), 0);
        final PointF c1 = new PointF(random.nextInt(Math.max(1, width)), height * 3 / 4f);
        final PointF c2 = new PointF(random.nextInt(Math.max(1, width)), height / 4f);
        ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float t, PointF p0, PointF p3) {
                float u = 1 - t;
                return new PointF(
                        u * u * u * p0.x + 3 * u * u * t * c1.x + 3 * u * t * t * c2.x + t * t * t * p3.x,
                        u * u * u * p0.y + 3 * u * u * t * c1.y + 3 * u * t * t * c2.y + t * t * t * p3.y);
            }
        }, start, end);
        animator.setDuration(3000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                heart.setTranslationX(p.x);
                heart.setTranslationY(p.y);
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }

    /** A heart shape filled with one colour and a white outline. */
    private static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int color;

        HeartView(Context context, int color) {
            super(context);
            this.color = color;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            path.moveTo(w / 2, h * 0.9f);
            path.cubicTo(-w * 0.2f, h * 0.45f, w * 0.2f, -h * 0.1f, w / 2, h * 0.28f);
            path.cubicTo(w * 0.8f, -h * 0.1f, w * 1.2f, h * 0.45f, w / 2, h * 0.9f);
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            canvas.drawPath(path, paint);
        }
    }
}
