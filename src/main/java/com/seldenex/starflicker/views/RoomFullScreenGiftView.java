package com.seldenex.starflicker.views;

import android.content.Context;
import android.graphics.Color;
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
 * Full-screen gift (RoomPlaneView, RoomPorscheView): a drawing with the sender's line above it
 * moves in to the middle, waits, and moves off the opposite way; then the listener is told it ended.
 */
public abstract class RoomFullScreenGiftView extends FrameLayout {

    private final LinearLayout body;
    private final TextView label;
    private final float fromX;
    private final float fromY;
    private BooleanCallback listener;

    /**
     * drawing is shown widthDp x heightDp under the label. It comes in from fromX screen widths and
     * fromY screen heights off the middle, and leaves to the mirrored offset.
     */
    protected RoomFullScreenGiftView(Context context, AttributeSet attrs, View drawing, int widthDp, int heightDp,
                                     float fromX, float fromY) {
        super(context, attrs);
        this.fromX = fromX;
        this.fromY = fromY;
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        label = new MagicTextView(context);
        label.setTextColor(Color.YELLOW);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        body.addView(label);
        body.addView(drawing, new LinearLayout.LayoutParams(dp(widthDp), dp(heightDp)));
        addView(body, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setOnGiftAnimListener(BooleanCallback listener) {
        this.listener = listener;
    }

    public void startAnim(SocMsg gift) {
        label.setText(gift.nickName + " 送出" + gift.data.giftName);
        final float x = getResources().getDisplayMetrics().widthPixels * fromX;
        final float y = getResources().getDisplayMetrics().heightPixels * fromY;
        body.animate().cancel();
        body.setTranslationX(x);
        body.setTranslationY(y);
        setVisibility(VISIBLE);
        body.animate().setStartDelay(0).translationX(0).translationY(0).setDuration(1500).withEndAction(new Runnable() {
            @Override
            public void run() {
                body.animate().translationX(-x).translationY(-y).setStartDelay(1000).setDuration(1500)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                body.animate().setStartDelay(0);
                                setVisibility(GONE);
                                if (listener != null) listener.onResult(true);
                            }
                        }).start();
            }
        }).start();
    }

    /**
     * Stops the animation without telling the listener.
     */
    public void release() {
        body.animate().cancel();
        body.animate().setStartDelay(0);
        setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
