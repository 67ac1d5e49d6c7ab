package com.seldenex.starflicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One karaoke lyric line. The text is drawn in the view's text colour, then its first
 * {@code progress} fraction (0..1, values above 1 mean the whole line) is drawn again in the
 * highlight colour.
 */
public class KRCTextView extends TextView {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FFE91E63");
    private float progress;

    public KRCTextView(Context context) {
        super(context);
    }

    public KRCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLrc(String lrc) {
        progress = 0;
        setText(lrc);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void clear() {
        progress = 0;
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (layout == null || progress <= 0 || layout.getLineCount() == 0) return;
        float left = layout.getLineLeft(0);
        float sung = layout.getLineWidth(0) * Math.min(progress, 1f);
        TextPaint paint = getPaint();
        int color = paint.getColor();
        canvas.save();
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        canvas.clipRect(left, 0, left + sung, layout.getHeight());
        paint.setColor(HIGHLIGHT_COLOR);
        layout.draw(canvas);
        paint.setColor(color);
        canvas.restore();
    }
}
