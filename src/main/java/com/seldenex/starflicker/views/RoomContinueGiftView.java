package com.seldenex.starflicker.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.bean.SocMsg;
import com.seldenex.starflicker.callback.BooleanCallback;
import com.seldenex.starflicker.util.ImageLoader;

/**
 * One combo-gift lane: sender head and nickname, gift name and image, and an "xN" counter. The
 * first gift slides the banner in from the left; each repeat while it is shown raises the counter
 * with a bounce and keeps it up for another three seconds; then it slides out upwards, fading, and
 * the listener hears the lane is free.
 */
public class RoomContinueGiftView extends LinearLayout {

    private static final long HOLD_MS = 3000;
    private final ImageView headImage;
    private final TextView nameText;
    private final TextView giftText;
    private final ImageView giftImage;
    private final TextView countText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean lowerLane;
    private BooleanCallback listener;
    private boolean animating;
    private boolean dismissing;
    private int count;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            dismissing = true;
            animate().translationY(-getHeight()).alpha(0f).setDuration(400).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(INVISIBLE);
                    animating = false;
                    dismissing = false;
                    if (listener != null) listener.onResult(lowerLane);
                }
            }).start();
        }
    };

    public RoomContinueGiftView(Context context) {
        this(context, null);
    }

    public RoomContinueGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_room_continue_gift, this);
        headImage = (ImageView) findViewById(R.id.iv_gift_sender_head);
        nameText = (TextView) findViewById(R.id.tv_gift_sender_name);
        giftText = (TextView) findViewById(R.id.tv_gift_desc);
        giftImage = (ImageView) findViewById(R.id.iv_gift_icon);
        countText = (TextView) findViewById(R.id.tv_gift_combo);
        setVisibility(INVISIBLE);
    }

    /**
     * isLowerLane is handed back through listener.onResult when this lane frees up.
     */
    public void setOnGiftAnimListener(boolean isLowerLane, BooleanCallback listener) {
        this.lowerLane = isLowerLane;
        this.listener = listener;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isDismissing() {
        return dismissing;
    }

    /**
     * While the banner is up (and not leaving) the gift adds to its counter; otherwise the banner
     * starts over with this gift.
     */
    public void startAnim(SocMsg gift) {
        int num = gift.data.giftNum > 0 ? gift.data.giftNum : 1;
        handler.removeCallbacks(dismiss);
        if (animating && !dismissing) {
            count += num;
            bumpCount();
        } else {
            animate().cancel();
            count = num;
            countText.setText("x" + count);
            nameText.setText(gift.nickName);
            giftText.setText("送了" + gift.data.giftName);
            String head = TextUtils.isEmpty(gift.sender_head) ? gift.imgUrl : gift.sender_head;
            ImageLoader.loadCircleImage(getContext(), head, headImage);
            ImageLoader.loadImage(getContext(), gift.data.giftImg, giftImage);
            animating = true;
            dismissing = false;
            setAlpha(1f);
            setTranslationY(0);
            setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            setVisibility(VISIBLE);
            animate().translationX(0).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    bumpCount();
                }
            }).start();
        }
        handler.postDelayed(dismiss, HOLD_MS);
    }

    private void bumpCount() {
        countText.setText("x" + count);
        countText.setScaleX(1.8f);
        countText.setScaleY(1.8f);
        countText.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    /**
     * Stops every pending step and hides the lane.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        animate().cancel();
        countText.animate().cancel();
        animating = false;
        dismissing = false;
        setVisibility(INVISIBLE);
    }
}
