/*
 * Runs a phone-number login: the user picks a country code, asks for an SMS code, types it in and
 * submits the number and code to the server. Two text watchers keep validity flags for the number
 * and the code and enable the request and submit buttons from them, while a 60-second countdown
 * timer locks the request button after a code is sent. Clicks go through onClick, which builds the
 * full number from the country code and the field, then starts the code request or the login.
 * Network callbacks check isActive so nothing touches the views after onDestroy, and the activity
 * finishes when a LoginEvent arrives on the event bus.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.bean.BaseResp;
import com.seldenex.starflicker.bean.event.LoginEvent;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.HandlerUtil;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.util.UserInfoRequester;

import okhttp3.Call;

import java.io.IOException;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Cleared in onDestroy; every network callback checks it first, so a reply that arrives after
     * the screen is gone does nothing.
     */
    private boolean isActive = true;
    /**
     * Default prefix until a country is picked; onActivityResult replaces it with the chosen
     * country's number.
     */
    private String countryCode = "+86";

    @BindView(R.id.img_left_btn) ImageView imgLeftBtn;
    @BindView(R.id.img_right_btn) ImageView imgRightBtn;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.img_right_tv) TextView imgRightTv;
    @BindView(R.id.rl_head) RelativeLayout rlHead;
    @BindView(R.id.phone_login_phone_number) EditText phoneLoginPhoneNumber;
    @BindView(R.id.phone_login_get_phone_code) TextView phoneLoginGetPhoneCode;
    @BindView(R.id.phone_login_phone_code) EditText phoneLoginPhoneCode;
    @BindView(R.id.phone_login_enter) Button phoneLoginEnter;
    @BindView(R.id.phone_login_choose_country) TextView phoneLoginChooseCountry;
    /**
     * Set by the number watcher when the field holds at least 6 characters; the code watcher reads
     * it to decide whether to enable the submit button.
     */
    private boolean phoneNumberValid;
    /**
     * Counterpart of phoneNumberValid for the code field (at least 4 characters); submit is
     * enabled only when both flags are true.
     */
    private boolean codeValid;
    /**
     * Guards against double taps: set before the code request starts and cleared in every callback
     * branch, so a tap while a request is in flight is ignored.
     */
    private boolean requestingCode;
    /**
     * True from the first timer tick until onFinish; while it is set, typing a valid number does
     * not re-enable the request button.
     */
    private boolean countDownRunning;
    /**
     * Same double-tap guard for the login request; after a successful login it stays set for 5000
     * ms.
     */
    private boolean submitting;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
        // Paired with the unregister in onDestroy; without it the LoginEvent subscriber below
        // would never be called.
        EventBus.getDefault().register(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        EventBus.getDefault().unregister(this);
    }

    @Override protected void initViews() {
        setContentView(R.layout.activity_phone_login);
        ButterKnife.bind(this);
        tvTitle.setText("手机登录");
        imgRightBtn.setVisibility(View.GONE);
        // Both buttons start disabled; the text watchers enable them once the inputs are long
        // enough.
        phoneLoginGetPhoneCode.setEnabled(false);
        phoneLoginEnter.setEnabled(false);
    }

    @Override protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);
        phoneLoginChooseCountry.setOnClickListener(this);
        phoneLoginGetPhoneCode.setOnClickListener(this);
        phoneLoginEnter.setOnClickListener(this);
        phoneLoginPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextUtils.isEmpty also covers a null sequence; any text of 6 or more characters
                // counts as a valid number, and the digits themselves are not checked.
                if (!TextUtils.isEmpty(s) && s.length() >= 6) {
                    // During a countdown the request button stays locked; onFinish re-enables it.
                    if (!countDownRunning) {
                        phoneLoginGetPhoneCode.setBackground(
                                getResources().getDrawable(R.drawable.bg_shape_get_phone_code_p));
                        phoneLoginGetPhoneCode.setEnabled(true);
                    }
                    phoneNumberValid = true;
                    // If the code is already valid, typing the number enables submit here, because
                    // the code watcher only reacts to changes in its own field.
                    if (codeValid) {
                        phoneLoginEnter.setBackground(getResources().getDrawable(R.drawable.bg_shape_phone_enter_p));
                        phoneLoginEnter.setTextColor(getResources().getColor(R.color.white));
                        phoneLoginEnter.setEnabled(true);
                    }
                } else {
                    // Shortening the number below 6 characters disables both buttons, even during
                    // a countdown; the next timer tick keeps the request button disabled as well.
                    phoneLoginGetPhoneCode.setBackground(
                            getResources().getDrawable(R.drawable.bg_light_gray_round_corner));
                    phoneLoginGetPhoneCode.setEnabled(false);
                    phoneLoginEnter.setBackground(getResources().getDrawable(R.drawable.bg_shape_phone_enter_n));
                    phoneLoginEnter.setEnabled(false);
                    phoneNumberValid = false;
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        phoneLoginPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 4 characters is the minimum accepted code length: "123" keeps submit disabled,
                // while "1234" enables it if the number is also valid.
                if (!TextUtils.isEmpty(s) && s.length() >= 4) {
                    codeValid = true;
                    if (phoneNumberValid) {
                        phoneLoginEnter.setBackground(getResources().getDrawable(R.drawable.bg_shape_phone_enter_p));
                        phoneLoginEnter.setTextColor(getResources().getColor(R.color.white));
                        phoneLoginEnter.setEnabled(true);
                    }
                } else {
                    phoneLoginEnter.setBackground(getResources().getDrawable(R.drawable.bg_shape_phone_enter_n));
                    phoneLoginEnter.setTextColor(getResources().getColor(R.color.black_shallow));
                    phoneLoginEnter.setEnabled(false);
                    codeValid = false;
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override protected void initData() {
    }

    /**
     * The full number is built on every click, even for buttons that do not use it; with
     * countryCode "+86" and a field holding "123456", it becomes "0086123456".
     */
    @Override public void onClick(View v) {
        // Country code with "+" written as "00", followed by the entered number
        String phoneNumber = countryCode.replaceAll("\\+", "00") + phoneLoginPhoneNumber.getText().toString();
        switch (v.getId()) {
            case R.id.phone_login_choose_country:
                Intent showCountry = new Intent();
                showCountry.setClass(PhoneLoginActivity.this, CountryActivity.class);
                // Request code 12 is matched in onActivityResult to read back the chosen country.
                startActivityForResult(showCountry, 12);
                break;
            case R.id.phone_login_get_phone_code:
                if (!requestingCode) {
                    requestingCode = true;
                    requestCode(phoneNumber);
                }
                break;
            case R.id.phone_login_enter:
                if (!submitting) {
                    submitting = true;
                    submitLogin(phoneNumber, phoneLoginPhoneCode.getText().toString());
                }
                break;
            case R.id.img_left_btn:
                finish();
                break;
        }
    }

    /**
     * Sends the number and the typed code for verification. On a 200 response it passes a
     * registration request to UserInfoRequester and keeps submitting set for 5000 ms, so taps
     * during that time are ignored. Any other code, a null response or a network error shows a
     * message and clears submitting at once.
     */
    private void submitLogin(final String phoneNumber, String code) {
        Map<String, String> params = ApiParams.getInstance().smsAuthParams(phoneNumber, code);
        BusinessApi.getInstance().postMap(params, new JsonCallback<BaseResp>(BaseResp.class) {
            @Override public void onSuccess(final BaseResp response) {
                if (isActive) {
                    if (response != null) {
                        if (response.code == 200) {
                            // The registration uses the bare field text without the country
                            // prefix. The nickname is a fixed prefix plus nextInt(899999) +
                            // 100000, a number from 100000 to 999998, so it always has six digits.
                            UserInfoRequester.request(ApiParams.getInstance()
                                    .registerUserParams(2, 0, phoneLoginPhoneNumber.getText().toString(),
                                            "星烁用户" + (new Random().nextInt(899999) + 100000), "火星", "无个性不签名",
                                            ""), PhoneLoginActivity.this);
                            // Allow another login attempt after five seconds
                            HandlerUtil.postDelayed(new Runnable() {
                                @Override public void run() {
                                    submitting = false;
                                }
                            }, 5000);
                        } else {
                            ToastUtil.show(PhoneLoginActivity.this, "验证码不匹配");
                            submitting = false;
                        }
                    } else {
                        ToastUtil.show(PhoneLoginActivity.this, "登录失败，错误码40010");
                        submitting = false;
                    }
                }
            }

            @Override public void onError(Call call, IOException e, String error) {
                if (isActive) {
                    ToastUtil.show(PhoneLoginActivity.this, "登录失败，错误码40020");
                    submitting = false;
                }
            }
        }, "http://api.example:9181/live.action");
    }

    /**
     * Asks the server to send an SMS code to the number. Only a 200 response starts the countdown,
     * and every branch, success or failure, clears requestingCode so the button works again once
     * it is enabled.
     */
    private void requestCode(String phoneNumber) {
        Map<String, String> params = ApiParams.getInstance().smsSendParams(phoneNumber);
        BusinessApi.getInstance().postMap(params, new JsonCallback<BaseResp>(BaseResp.class) {
            @Override public void onSuccess(BaseResp response) {
                if (isActive) {
                    if (response != null) {
                        if (response.code == 200) {
                            countDownTimer.start();
                            requestingCode = false;
                        } else {
                            ToastUtil.show(PhoneLoginActivity.this, "请检查手机号码是否正确");
                            requestingCode = false;
                        }
                    } else {
                        ToastUtil.show(PhoneLoginActivity.this, "请求失败，网络错误");
                        requestingCode = false;
                    }
                }
            }

            @Override public void onError(Call call, IOException e, String error) {
                if (isActive) {
                    ToastUtil.show(PhoneLoginActivity.this, "请求失败，网络错误");
                    requestingCode = false;
                }
            }
        }, "http://api.example:9181/live.action");
    }

    /**
     * Created along with the activity, it runs for 60000 ms and ticks every 1000 ms; it is started
     * only from a successful code request.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override public void onTick(long millisUntilFinished) {
            // Re-applied on every tick, so the button stays locked even after the number watcher
            // has changed its state.
            countDownRunning = true;
            phoneLoginGetPhoneCode.setEnabled(false);
            phoneLoginGetPhoneCode.setBackground(getResources().getDrawable(R.drawable.bg_light_gray_round_corner));
            // Integer division drops the fraction, so 59400 ms left is shown as 59.
            phoneLoginGetPhoneCode.setText((millisUntilFinished / 1000) + "s后重试");
        }

        // Unlocks the request button whatever the current length of the number field.
        @Override public void onFinish() {
            countDownRunning = false;
            phoneLoginGetPhoneCode.setEnabled(true);
            phoneLoginGetPhoneCode.setBackground(getResources().getDrawable(R.drawable.bg_shape_get_phone_code_p));
            phoneLoginGetPhoneCode.setText("重新获取");
        }
    };

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 12:
                if (resultCode == RESULT_OK) {
                    // RESULT_OK is taken to mean the extras are present; the country name is shown
                    // next to the code, and the new code is used on the next click.
                    Bundle bundle = data.getExtras();
                    String countryName = bundle.getString("countryName");
                    countryCode = bundle.getString("countryNumber");
                    phoneLoginChooseCountry.setText(countryCode + "  " + countryName);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventMainThread(LoginEvent loginEvent) {
        finish();
    }
}
