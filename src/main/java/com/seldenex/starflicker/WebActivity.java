/*
 * Shows one web page in an in-app WebView under a header bar whose title follows the page. The URL
 * and a splash-ad flag come from intent extras in initData, which also configures the WebView;
 * link clicks load in the same WebView. The left button calls finish. For a splash-ad launch,
 * finish first opens the login or main screen, depending on a saved login flag.
 */
package com.seldenex.starflicker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.PrefsUtil;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.views.LoadingView;

/**
 * 通用WebView容器
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.img_left_btn)
    ImageView imgLeftBtn;
    @BindView(R.id.img_right_btn)
    ImageView imgRightBtn;
    @BindView(R.id.img_right_tv)
    TextView imgRightTv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web)
    WebView web;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    // 要加载的url
    String loadUrl = "";
    /**
     * Set from the extras; when true, finish opens the next screen before closing.
     */
    private boolean isSplashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_web);
        // Fills the @BindView fields from the layout just set; they are null before this call.
        ButterKnife.bind(this);
        imgRightBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Both extras have defaults, so missing keys give an empty URL and a non-ad
                // launch.
                loadUrl = extras.getString("to_load_url", "");
                isSplashAd = extras.getBoolean("is_splash_advertisement", false);
            }
        }
        WebSettings settings = web.getSettings();
        // JavaScript is on, while file access and cross access from file URLs are off. With
        // caching off, pages are always fetched from the network.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);
        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                loadingView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                } else {
                    tvTitle.setText("星烁直播");
                }

            }
        };
        web.setWebChromeClient(client);
        web.loadUrl(loadUrl);
        web.setWebViewClient(new SameViewWebClient());
    }

    @Override
    public void finish() {
        // Any finish call takes this path, including the left button, so a splash-ad page always
        // hands off to the login or main screen.
        if (isSplashAd) {
            //是广告页，那么关闭时，应该判定用户登录状态，去登录页或主页
            if (!PrefsUtil.getBoolean("user_enter_state", false)) {
                ActivityNavigator.startActivityWithAnim(this, LoginActivity.class, R.anim.slide_in_from_right, 0);
            } else {
                ActivityNavigator.startActivity(this, MainActivity.class);
            }
        }
        super.finish();
    }

    private class SameViewWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
