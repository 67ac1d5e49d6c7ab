/*
 * Runs the launch screen: after a short delay it sends the user to login or the main screen, or
 * first shows a timed ad when one is ready. initData fetches banner data and checks whether the ad
 * image was cached earlier. onResume posts a delayed check that reads hasAd and picks a message
 * for the handler, which then navigates or shows the ad and starts the countdown. The end of the
 * countdown, the skip label and the ad image can each end the screen. canJump, hasAd, delayMillis
 * and isResumed are shared by these callbacks, so the order in which they run matters.
 */
package com.seldenex.starflicker;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.HandlerUtil;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.AppInitializer;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.bean.HotBannerBean;

import okhttp3.Call;

import java.io.IOException;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.advertisement_img)
    ImageView advertisementImg;
    @BindView(R.id.advertisement_tv)
    TextView advertisementTv;
    @BindView(R.id.advertisement_rl)
    RelativeLayout advertisementRl;

    /**
     * Created only in startCountDown when a cached ad is found, and started by handler message 1.
     */
    private CountDownTimer countDownTimer;
    /**
     * Delay before the onResume check; it drops to 10 ms once the ad is shown, so a later resume
     * moves on almost at once.
     */
    private long delayMillis = 1500;
    /**
     * Handler message code: 0 opens the main screen, 1 shows the ad, 2 opens login.
     */
    private int nextTarget = 0;
    private boolean hasAd = false;
    /**
     * Read when the countdown ends, so navigation happens only while the screen is in front.
     */
    private boolean isResumed = false;
    /**
     * False while the ad counts down, so a resume during that time posts no new check; it is set
     * back to true when the countdown ends.
     */
    private boolean canJump = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ActivityNavigator.startActivityWithSlide(SplashActivity.this, MainActivity.class);
                    finish();
                    break;
                case 1:
                    // The ad layout stays hidden until here, and the countdown starts at the same
                    // moment it appears.
                    advertisementRl.setVisibility(View.VISIBLE);
                    countDownTimer.start();
                    break;
                case 2:
                    ActivityNavigator.startActivityWithSlide(SplashActivity.this, LoginActivity.class);
                    finish();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        handlePermissionResult(requestCode, grantResults);
    }


    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        PrefsUtil.putBoolean2("is_phone_enter", false);
    }

    @Override
    protected void initListeners() {
        advertisementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the timer first keeps onFinish from sending a second navigation
                // message.
                countDownTimer.cancel();
                // user_enter_state picks the target: true goes to the main screen (0), false to
                // login (2).
                if (PrefsUtil.getBoolean("user_enter_state", false)) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    @Override
    protected void initData() {
        AppInitializer.init();

        final Map<String, String> params = ApiParams.getInstance().versionParams("");
        BusinessApi.getInstance().postMap(params, new JsonCallback<HotBannerBean>(HotBannerBean.class) {
            @Override
            public void onSuccess(final HotBannerBean hotBannerBean) {
                Logger.info("splash", "onSuccess");
                // A late reply must not load into a screen that has already gone
                if (isFinishing()) return;
                // Only the first banner entry is used; an empty or absent list clears the stored
                // URL below.
                if (hotBannerBean != null && hotBannerBean.paramo != null && hotBannerBean.paramo.size() > 0) {
                    final HotBannerBean.ParamoBean item = hotBannerBean.paramo.get(0);
                    // The ad is only shown once its image was cached by an earlier launch
                    if (PrefsUtil.getString("advertisement_url", "").equals(item.imageUrl)) {
                        // The timer is built now but only started by handler message 1, once
                        // onResume's delayed check sees hasAd.
                        startCountDown(item.waitTime);
                        hasAd = true;
                        Glide.with(SplashActivity.this).load(item.imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.welcome).error(R.drawable.welcome).centerCrop().dontAnimate().into(advertisementImg);
                        advertisementImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(item.key)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("to_load_url", item.key.startsWith("http") ? item.key : ("http://" + item.key));
                                    bundle.putBoolean("is_splash_advertisement", true);
                                    ActivityNavigator.startActivity(SplashActivity.this, WebActivity.class, bundle);
                                    countDownTimer.cancel();
                                    // Cancelling the timer before finishing keeps onFinish from
                                    // also navigating.
                                    finish();
                                }
                            }
                        });
                    } else {
                        // Stores the new URL and prefetches the image at screen size, so the next
                        // launch whose banner has the same URL can show it from cache.
                        PrefsUtil.putString2("advertisement_url", item.imageUrl);
                        Glide.with(SplashActivity.this).load(item.imageUrl).downloadOnly(AppUtil.getScreenWidth(),
                                AppUtil.getScreenHeight());
                    }
                } else {
                    // With the stored URL cleared, any later banner goes through the prefetch
                    // branch before it can be shown.
                    PrefsUtil.putString2("advertisement_url", "");
                }
            }

            @Override
            public void onError(Call call, IOException e, String errMsg) {
                Logger.info("splash", "onFailed");
            }
        }, "http://api.example:9181/live_pt.action");
    }

    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;

        // Skipped while an ad counts down, since the countdown's onFinish handles navigation then.
        if (canJump) {
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // hasAd is consumed here so the ad is shown only once; a later resume, after
                    // canJump is restored, navigates after 10 ms.
                    if (hasAd) {
                        hasAd = false;
                        canJump = false;
                        delayMillis = 10;
                        nextTarget = 1;
                    } else {
                        // Without an ad, the target again follows user_enter_state.
                        if (!PrefsUtil.getBoolean("user_enter_state", false)) {
                            nextTarget = 2;
                        } else {
                            nextTarget = 0;
                        }
                    }

                    handler.sendEmptyMessage(nextTarget);
                }
            }, delayMillis);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        isResumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Drops any pending navigation or show-ad messages once the screen is stopped.
        handler.removeCallbacksAndMessages(null);
    }

    private void startCountDown(int waitTime) {
        // A wait time of 0 falls back to 3 seconds.
        if (waitTime == 0) waitTime = 3;
        // One extra second is added, so a waitTime of 3 gives a 4000 ms timer that ticks every
        // second, and the label shows millisUntilFinished divided by 1000, rounded down.
        countDownTimer = new CountDownTimer((waitTime + 1) * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                advertisementTv.setText(" " + (millisUntilFinished / 1000) + " | 跳过 ");
            }

            @Override
            public void onFinish() {
                // Setting canJump back to true lets the next onResume post a check if navigation
                // is skipped below because the screen is paused.
                canJump = true;
                if (isResumed) {
                    if (!PrefsUtil.getBoolean("user_enter_state", false)) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        };
    }
}
