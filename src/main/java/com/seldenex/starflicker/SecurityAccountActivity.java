/*
 * Shows whether the account has a phone bound, using the number passed in the launching intent. An
 * empty number gives an unbound, low-grade look with a tappable bind row; a non-empty one gives a
 * bound, high-grade look with the number masked. Tapping the row opens the bind-phone screen, and
 * a BindPhoneEvent posted afterwards switches this page to the bound look. The activity registers
 * with EventBus while its views are set up and unregisters in onDestroy.
 */
package com.seldenex.starflicker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.bean.event.BindPhoneEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 账号与安全
 */

public class SecurityAccountActivity extends BaseActivity {

    // ----------------------------title----------------------------
    @BindView(R.id.img_left_btn)
    ImageView imgLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right_btn)
    ImageView imgRightBtn;
    @BindView(R.id.bind_phone_iv_img)
    ImageView bindPhoneIvImg;
    @BindView(R.id.bind_phone_tv_grade)
    TextView bindPhoneTvGrade;
    @BindView(R.id.bind_phone_iv_right)
    ImageView bindPhoneIvRight;
    @BindView(R.id.bind_phone_tv_phone_number)
    TextView bindPhoneTvPhoneNumber;
    @BindView(R.id.bind_phone_rl_bind)
    RelativeLayout bindPhoneRlBind;
    @BindView(R.id.bind_phone_tv)
    TextView bindPhoneTv;
    @BindView(R.id.bind_phone_view)
    View bindPhoneView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_security_account);
        // Binding must happen before the title, listeners, data and event handler touch these
        // fields, and setContentView must come first so the views exist to be found.
        ButterKnife.bind(this);
        tvTitle.setText("账号与安全");
        imgRightBtn.setVisibility(View.GONE);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindPhoneRlBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(SecurityAccountActivity.this, BindPhoneActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        // Extras are read directly, so the launching intent must carry a bundle; SettingActivity
        // supplies "bind_phone", and a missing key gives an empty string, which selects the
        // unbound look.
        String bindPhone = getIntent().getExtras().getString("bind_phone","");
        if (TextUtils.isEmpty(bindPhone)) {
            bindPhoneIvImg.setImageResource(R.drawable.safe_n);
            bindPhoneIvRight.setVisibility(View.VISIBLE);
            bindPhoneTvPhoneNumber.setText("未绑定");
            bindPhoneTvGrade.setText("安全等级：低");
            bindPhoneTv.setVisibility(View.VISIBLE);
            bindPhoneView.setVisibility(View.VISIBLE);
        } else  {
            // A disabled row no longer runs its click listener, so the bind screen cannot be
            // reopened once a number is present.
            bindPhoneRlBind.setEnabled(false);
            bindPhoneIvImg.setImageResource(R.drawable.safe_p);
            bindPhoneIvRight.setVisibility(View.GONE);
            // Keeps the first three characters and everything from index 7 on, and puts four stars
            // over indices 3 to 6, so "12345678901" becomes "123****8901"; the number must have at
            // least seven characters for substring(7).
            bindPhoneTvPhoneNumber.setText(bindPhone.substring(0, 3) + "****" + bindPhone.substring(7));
            bindPhoneTvGrade.setText("安全等级：高");
            bindPhoneTv.setVisibility(View.GONE);
            bindPhoneView.setVisibility(View.GONE);
        }

    }


    /**
     * 接收绑定的手机信息
     */
    @Subscribe
    public void onEventMainThread(BindPhoneEvent event) {
        // Repeats the bound branch of initData with the number from the event, so both places must
        // change together. Left at the default thread mode, it runs on the thread that posts the
        // event.
        if (event != null) {
            bindPhoneRlBind.setEnabled(false);
            bindPhoneIvImg.setImageResource(R.drawable.safe_p);
            bindPhoneIvRight.setVisibility(View.GONE);
            bindPhoneTvPhoneNumber.setText(event.phone.substring(0, 3) + "****" + event.phone.substring(7));
            bindPhoneTvGrade.setText("安全等级：高");
            bindPhoneTv.setVisibility(View.GONE);
            bindPhoneView.setVisibility(View.GONE);
        }

    }

}
