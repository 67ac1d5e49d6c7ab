/*
 * Shows the about screen: a title bar whose back button closes it and whose right button is
 * hidden, plus the installed version name fetched through AppInstallChecker. initListeners and
 * initData work on the views that initViews looks up, so they need initViews to have run first.
 */
package com.seldenex.starflicker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.util.AppInstallChecker;

/**
 * 关于我们：应用图标、名称和版本号。
 */
public class AboutUsActivity extends BaseActivity {

    ImageView imgLeftBtn;
    TextView tvTitle;
    ImageView imgRightBtn;
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_about_us);
        imgLeftBtn = (ImageView) findViewById(R.id.img_left_btn);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgRightBtn = (ImageView) findViewById(R.id.img_right_btn);
        tvVersion = (TextView) findViewById(R.id.about_us_tv_version);
        tvTitle.setText("关于我们");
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
        // The text is the prefix plus the version name, e.g. a version name of 2.1.0 gives "版本号
        // 2.1.0".
        tvVersion.setText("版本号 " + AppInstallChecker.getVersionName(this));
    }
}
