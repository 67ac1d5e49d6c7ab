/*
 * Draws each frame in two passes on the TextView's own paint: an outline pass over the laid-out
 * text, then the normal fill pass from super.onDraw.
 */
package com.seldenex.starflicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text with a dark outline, readable over the live video: the text layout is first stroked in
 * the outline colour, then drawn normally on top.
 */
public class MagicTextView extends TextView {

    private static final int STROKE_COLOR = Color.parseColor("#99000000");
    private final float strokeWidth;

    public MagicTextView(Context context) {
        this(context, null);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two dp turned into pixels once, e.g. 6px at density 3.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout there is nothing to outline, so only the normal draw runs.
        if (layout != null) {
            TextPaint paint = getPaint();
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            // The paint is shared with the normal pass, so style, width and colour are changed for
            // the outline only and put back below; the round join keeps thick corners from
            // spiking.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(STROKE_COLOR);
            canvas.save();
            // The layout draws from its own origin, so shifting by the offsets TextView uses puts
            // the outline under the fill.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setColor(color);
        }
        // Drawn last, so the fill covers the inner half of the outline.
        super.onDraw(canvas);
    }
}
