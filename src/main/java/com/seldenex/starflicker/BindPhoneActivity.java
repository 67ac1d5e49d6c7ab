/*
 * Lets the user bind a phone number to the device or, when started with any extras, only verify a
 * number and hand it back to the caller. The user picks a country in CountryActivity, types a
 * number and requests an SMS code, which starts a 60-second countdown on the code button. A number
 * of at least six characters and a code of at least four enable the submit button. Submitting
 * first checks the code on the server; in bind mode a second request then stores the number for
 * VocApp.deviceId and posts a BindPhoneEvent, while verify mode finishes with result 1. The
 * requestingCode and submitting flags block repeat taps during requests, and active keeps late
 * callbacks from touching the screen.
 */
package com.seldenex.starflicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.BaseResp;
import com.seldenex.starflicker.bean.StateBean;
import com.seldenex.starflicker.bean.event.BindPhoneEvent;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.HandlerUtil;
import com.seldenex.starflicker.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

import java.io.IOException;
import java.util.Map;

/**
 * 手机绑定及验证手机号码界面
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_left_btn)
    ImageView imgLeftBtn;
    @BindView(R.id.img_right_btn)
    ImageView imgRightBtn;
    @BindView(R.id.img_right_tv)
    TextView imgRightTv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.phone_login_choose_country)
    TextView phoneLoginChooseCountry;
    @BindView(R.id.phone_login_phone_number)
    EditText phoneLoginPhoneNumber;
    @BindView(R.id.phone_login_get_phone_code)
    TextView phoneLoginGetPhoneCode;
    @BindView(R.id.phone_login_phone_code)
    EditText phoneLoginPhoneCode;
    @BindView(R.id.phone_login_enter)
    Button phoneLoginEnter;
    /**
     * Cleared in onDestroy; every network callback checks it first, so a reply that arrives after
     * the activity is gone does nothing.
     */
    private boolean active = true;
    /**
     * True while the resend countdown runs; the number watcher reads it so that typing a valid
     * number cannot re-enable the code button mid-countdown.
     */
    private boolean countingDown;
    /**
     * Set by the number watcher once the text reaches six characters; the code watcher needs it
     * before enabling submit.
     */
    private boolean phoneNumberValid;
    /**
     * Set by the code watcher once the code reaches four characters; the number watcher needs it
     * before enabling submit.
     */
    private boolean codeValid;
    /**
     * Holds the country number chosen in CountryActivity, with its leading plus; onClick turns the
     * plus into 00 before prefixing it to the typed number.
     */
    private String countryCode = "+86";
    // 0: 绑定手机；1: 验证手机号码（启动时带有extras）
    private int verifyMode = 0;
    /**
     * Guards the code button: set on tap and cleared by each outcome of requestPhoneCode while the
     * activity is alive, so one code request runs at a time.
     */
    private boolean requestingCode;
    /**
     * Guards the submit button across verifyPhoneCode and, in bind mode, bindPhoneNumber; it is
     * cleared only on their failure paths, because success finishes the activity.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_phone_login);
        ButterKnife.bind(this);
        // The presence of any extras switches to verify mode; their contents are never read.
        if (getIntent().getExtras() != null) {
            verifyMode = 1;
        }
        if (verifyMode == 0) {
            tvTitle.setText("手机绑定");
            phoneLoginEnter.setText("绑定");
        } else {
            tvTitle.setText("验证手机号码");
            phoneLoginEnter.setText("验证");
        }

        imgRightBtn.setVisibility(View.GONE);
        // Both buttons start disabled until the text watchers see enough input.
        phoneLoginGetPhoneCode.setEnabled(false);
        phoneLoginEnter.setEnabled(false);
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);
        phoneLoginChooseCountry.setOnClickListener(this);
        phoneLoginGetPhoneCode.setOnClickListener(this);
        phoneLoginEnter.setOnClickListener(this);
        phoneLoginPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Length alone decides validity: five characters disable both buttons, while six
                // or more count as a number whatever the characters are.
                if (TextUtils.isEmpty(charSequence) || charSequence.length() < 6) {
                    phoneLoginGetPhoneCode.setBackground(getResources().getDrawable(R.drawable.bg_light_gray_round_corner));
                    phoneLoginGetPhoneCode.setEnabled(false);
                    phoneLoginEnter.setBackground(getResources().getDrawable(R.drawable.bg_shape_phone_enter_n));
                    phoneLoginEnter.setEnabled(false);
                    phoneNumberValid = false;
                } else {
                    // For example, while the countdown shows 42 seconds, editing the number leaves
                    // the code button disabled; onFinish re-enables it later.
                    if (!countingDown) {
                        phoneLoginGetPhoneCode.setBackground(getResources().getDrawable(R.drawable.bg_shape_get_phone_code_p));
                        phoneLoginGetPhoneCode.setEnabled(true);
                    }
                    phoneNumberValid = true;
                    // Submit is enabled only when both flags are set, and each watcher checks the
                    // other's flag because either field may be filled in last.
                    if (codeValid) {
                        phoneLoginEnter.setBackground(getResources().getDrawable(R.drawable.bg_shape_phone_enter_p));
                        phoneLoginEnter.setTextColor(getResources().getColor(R.color.white));
                        phoneLoginEnter.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        phoneLoginPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // A code shorter than four characters disables submit whatever the state of the
                // number.
                if (TextUtils.isEmpty(charSequence) || charSequence.length() < 4) {
                    phoneLoginEnter.setBackground(getResources().getDrawable(R.drawable.bg_shape_phone_enter_n));
                    phoneLoginEnter.setTextColor(getResources().getColor(R.color.black_shallow));
                    phoneLoginEnter.setEnabled(false);
                    codeValid = false;
                } else {
                    codeValid = true;
                    if (phoneNumberValid) {
                        phoneLoginEnter.setBackground(getResources().getDrawable(R.drawable.bg_shape_phone_enter_p));
                        phoneLoginEnter.setTextColor(getResources().getColor(R.color.white));
                        phoneLoginEnter.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        // Built on every click, whatever the view. Example: countryCode "+86" and number
        // "12345678" give "008612345678"; replaceAll takes a regex, so the plus has to be escaped.
        String phoneNumberPrefix = countryCode.replaceAll("\\+", "00");
        String phoneNumber = phoneLoginPhoneNumber.getText().toString();
        String fullPhoneNumber = phoneNumberPrefix + phoneNumber;
        switch (view.getId()) {
            case R.id.img_left_btn: {
                finish();
                break;
            }
            case R.id.phone_login_choose_country: {
                Intent intent = new Intent();
                intent.setClass(BindPhoneActivity.this, CountryActivity.class);
                // Request code 12 is the one onActivityResult matches when it reads the chosen
                // country.
                startActivityForResult(intent, 12);
                break;
            }
            case R.id.phone_login_get_phone_code: {
                // 获取验证码
                if (!requestingCode) {
                    // Set before sending so that a second tap during the request is ignored; the
                    // callbacks in requestPhoneCode clear it again.
                    requestingCode = true;
                    requestPhoneCode(fullPhoneNumber);
                }
                break;
            }
            case R.id.phone_login_enter: {
                if (!submitting) {
                    // Set before the server check so that repeated taps do not send duplicate
                    // verify or bind requests.
                    submitting = true;
                    // 验证手机号及验证码
                    verifyPhoneCode(fullPhoneNumber, phoneLoginPhoneCode.getText().toString());
                }
                break;
            }
        }
    }

    private void requestPhoneCode(String phone) {
        // Sends the full prefixed number. Code 200 starts the countdown; any other code, a null
        // body or a network error shows a toast instead.
        Map<String, String> params = ApiParams.getInstance().smsSendParams(phone);
        BusinessApi.getInstance().postMap(params, new JsonCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onSuccess(BaseResp resp) {
                if (active) {
                    if (resp != null) {
                        if (resp.code == 200) {
                            // The code button is disabled by the timer's ticks, not here.
                            countDownTimer.start();
                            requestingCode = false;
                        } else {
                            ToastUtil.showToast(BindPhoneActivity.this, "请检查手机号码是否正确");
                            requestingCode = false;
                        }
                    } else {
                        ToastUtil.showToast(BindPhoneActivity.this, "请求失败，网络错误");
                        requestingCode = false;
                    }
                }
            }

            @Override
            public void onError(Call call, IOException e, String msg) {
                if (active) {
                    ToastUtil.showToast(BindPhoneActivity.this, "请求失败，网络错误");
                    requestingCode = false;
                }
            }
        }, "http://api.example:9181/service.action");
    }

    private void verifyPhoneCode(String phone, String code) {
        // On code 200 the next step depends on verifyMode. Bind mode goes on to bindPhoneNumber
        // with submitting still set, and verify mode returns the typed number, without its country
        // prefix, as the phone_number extra.
        Map<String, String> params = ApiParams.getInstance().smsAuthParams(phone, code);
        BusinessApi.getInstance().postMap(params, new JsonCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onSuccess(BaseResp resp) {
                if (active) {
                    if (resp != null) {
                        if (resp.code == 200) {
                            if (verifyMode == 0) {
                                bindPhoneNumber();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("phone_number", phoneLoginPhoneNumber.getText().toString());
                                // The result code is 1 rather than RESULT_OK (-1), so the caller
                                // has to test for 1.
                                setResult(1, intent);
                                finish();
                            }
                        } else {
                            ToastUtil.showToast(BindPhoneActivity.this, "验证码不匹配");
                            submitting = false;
                        }
                    } else {
                        ToastUtil.showToast(BindPhoneActivity.this, "请求失败，网络错误");
                        submitting = false;
                    }
                }
            }

            @Override
            public void onError(Call call, IOException e, String msg) {
                if (active) {
                    ToastUtil.showToast(BindPhoneActivity.this, "请求失败，网络错误");
                    submitting = false;
                }
            }
        }, "http://api.example:9181/service.action");
    }

    /**
     * Counts down 60 seconds in one-second ticks; the label uses integer division, so 41999 ms
     * left shows 41.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // countingDown is set on each tick rather than at start; onFinish clears it and
            // relabels the button for a resend.
            countingDown = true;
            phoneLoginGetPhoneCode.setEnabled(false);
            phoneLoginGetPhoneCode.setBackground(getResources().getDrawable(R.drawable.bg_light_gray_round_corner));
            phoneLoginGetPhoneCode.setText(millisUntilFinished / 1000 + "s后重试");
        }

        @Override
        public void onFinish() {
            countingDown = false;
            phoneLoginGetPhoneCode.setEnabled(true);
            phoneLoginGetPhoneCode.setBackground(getResources().getDrawable(R.drawable.bg_shape_get_phone_code_p));
            phoneLoginGetPhoneCode.setText("重新获取");
        }
    };

    private void bindPhoneNumber() {
        // Binds the number as typed, without the country prefix, to VocApp.deviceId. Success needs
        // resultCode "01"; any other reply, including a null body, shows the already-registered
        // toast and frees the submit button.
        Map<String, String> params = ApiParams.getInstance().editPhoneParams(VocApp.deviceId, phoneLoginPhoneNumber.getText().toString());
        BusinessApi.getInstance().postMap(params, new JsonCallback<StateBean>(StateBean.class) {
            @Override
            public void onSuccess(StateBean stateBean) {
                if (active) {
                    if (stateBean != null && stateBean.resultCode.equals("01")) {
                        ToastUtil.showToast(BindPhoneActivity.this, "绑定手机成功");
                        // Subscribers receive the bare number, and HandlerUtil runs finish 2000 ms
                        // later while the success toast is showing.
                        EventBus.getDefault().post(new BindPhoneEvent(phoneLoginPhoneNumber.getText().toString()));
                        HandlerUtil.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    } else {
                        ToastUtil.showToast(BindPhoneActivity.this, "该手机号已注册!");
                        submitting = false;
                    }
                }
            }

            @Override
            public void onError(Call call, IOException e, String msg) {
                if (active) {
                    ToastUtil.showToast(BindPhoneActivity.this, "请求失败，网络错误");
                    submitting = false;
                }
            }
        }, "http://api.example:9181/service.action");
    }

    /**
     * 接受startActivityForResult方式intent返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 通过switch，多功能重载requestCode
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 is handled, and only with RESULT_OK. Its extras must carry
        // countryNumber and countryName, and countryNumber replaces the prefix that the next click
        // builds.
        switch (requestCode) {
            case 12:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String countryName = bundle.getString("countryName");
                    countryCode = bundle.getString("countryNumber");
                    // Two spaces separate the code and the name, for example "+1  Canada".
                    phoneLoginChooseCountry.setText(countryCode + "  " + countryName);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
