/*
 * Runs the top-up flow: onClick reads the selected amount and pay method and asks the server for
 * an order, then either hands a PayReq to the WeChat app or opens the returned Alipay page in
 * WebActivity. Before the user leaves, startPay records the shown balance and sets paying. The
 * next onResume clears that flag and reloads the balance with afterPay set, and only a balance
 * above the recorded one counts as success. The balance view is both display and source of the
 * before-pay figure, so whatever it shows at startPay is what the later check compares against.
 */
package com.seldenex.starflicker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.AmountBean;
import com.seldenex.starflicker.bean.BalanceResp;
import com.seldenex.starflicker.bean.TopUpWXBean;
import com.seldenex.starflicker.bean.TopupAlipayBean;
import com.seldenex.starflicker.bean.event.TopUpActFinishEvent;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

import java.io.IOException;
import java.util.Map;

/**
 * 充值：显示余额（extra "balance"），选择金额（元，1元 = 10星币）和支付方式（微信 / 支付宝）。
 * 下单后微信用 PayReq 去支付，支付宝打开服务器给的支付页；回到本页时向服务器重新取余额，
 * 余额增加即充值成功（发 TopUpActFinishEvent）。
 */
public class TopUpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Orders for both pay methods are posted here; the cmd param picks WeChat or Alipay.
     */
    private static final String PAY_URL = "http://api.example:9181/live_pt.action";

    ImageView imgLeftBtn;
    TextView tvTitle;
    ImageView imgRightBtn;
    TextView tvBalance;
    RadioGroup rgAmount;
    RadioGroup rgPayWay;
    Button btnPay;

    /**
     * Created on the first WeChat order and reused after that; onDestroy releases it only if it
     * was created.
     */
    IWXAPI wxApi;
    /**
     * True from sending the user to pay until this screen is back and has checked the balance.
     */
    private boolean paying;
    /**
     * Balance parsed from the screen at startPay; 0 when the text is not a whole number.
     */
    private int balanceBeforePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paying) {
            // Cleared before the request so a second resume while it is in flight does not start
            // another check.
            paying = false;
            loadBalance(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi.detach();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_top_up);
        imgLeftBtn = (ImageView) findViewById(R.id.img_left_btn);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgRightBtn = (ImageView) findViewById(R.id.img_right_btn);
        tvBalance = (TextView) findViewById(R.id.top_up_tv_balance);
        rgAmount = (RadioGroup) findViewById(R.id.top_up_rg_amount);
        rgPayWay = (RadioGroup) findViewById(R.id.top_up_rg_pay_way);
        btnPay = (Button) findViewById(R.id.top_up_btn_pay);
        tvTitle.setText("充值");
        imgRightBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // The passed-in balance is shown at once so the view is filled while loadBalance runs; an
        // empty or missing extra leaves the layout's text.
        if (extras != null && !TextUtils.isEmpty(extras.getString("balance"))) {
            tvBalance.setText(extras.getString("balance"));
        }
        // afterPay false: this load only refreshes the number and shows no toast, even on failure.
        loadBalance(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.top_up_btn_pay:
                // Any pay way other than the Alipay button, including none checked, goes to
                // WeChat.
                if (rgPayWay.getCheckedRadioButtonId() == R.id.top_up_rb_alipay) {
                    orderAlipay(selectedPrice());
                } else {
                    orderWeixin(selectedPrice());
                }
                break;
        }
    }

    /**
     * 选中的金额，单位元。
     */
    private int selectedPrice() {
        switch (rgAmount.getCheckedRadioButtonId()) {
            case R.id.top_up_rb_30:
                return 30;
            case R.id.top_up_rb_98:
                return 98;
            case R.id.top_up_rb_298:
                return 298;
            default:
                // No amount button checked, or an unlisted one, falls back to 6 yuan.
                return 6;
        }
    }

    private void orderWeixin(int price) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        // Checked before any order is requested, so no server order is made when WeChat is
        // missing.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show(this, "请先安装微信客服端");
            return;
        }
        // The price goes as a decimal string, e.g. 98 becomes "98", together with the device id.
        Map<String, String> params = ApiParams.getInstance().payOrderParams("" + price, VocApp.deviceId);
        params.put("cmd", "bp_cm_wx_pay_order");
        BusinessApi.getInstance().postMap(params, new JsonCallback<TopUpWXBean>(TopUpWXBean.class) {
            @Override
            public void onSuccess(TopUpWXBean bean) {
                // Only an answer carrying a prepay id is treated as an order; anything else is a
                // failure.
                if (bean != null && bean.args != null && !TextUtils.isEmpty(bean.args.prepayid)) {
                    PayReq req = new PayReq();
                    req.appId = bean.args.appid;
                    req.partnerId = bean.args.partnerid;
                    req.prepayId = bean.args.prepayid;
                    req.packageValue = bean.args.v_package;
                    req.nonceStr = bean.args.noncestr;
                    req.timeStamp = bean.args.timestamp;
                    req.sign = bean.args.sign;
                    req.extData = bean.trade_no;
                    // startPay runs before sendReq so the balance is captured while this screen
                    // still shows it; if the request cannot be handed to WeChat, paying is undone
                    // so the next resume runs no check.
                    startPay();
                    if (!wxApi.sendReq(req)) {
                        paying = false;
                        ToastUtil.show(TopUpActivity.this, "下单失败");
                    }
                } else {
                    ToastUtil.show(TopUpActivity.this, "下单失败");
                }
            }

            @Override
            public void onError(Call call, IOException e, String msg) {
                ToastUtil.show(TopUpActivity.this, "下单失败，" + msg);
            }
        }, PAY_URL);
    }

    private void orderAlipay(int price) {
        Map<String, String> params = ApiParams.getInstance().payOrderParams("" + price, VocApp.deviceId);
        params.put("cmd", "bp_cm_ali_pay_order");
        BusinessApi.getInstance().postMap(params, new JsonCallback<TopupAlipayBean>(TopupAlipayBean.class) {
            @Override
            public void onSuccess(TopupAlipayBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.sURL)) {
                    // Here too the balance is recorded before WebActivity opens, so coming back
                    // from it triggers the check in onResume.
                    startPay();
                    Bundle bundle = new Bundle();
                    bundle.putString("to_load_url", bean.sURL);
                    ActivityNavigator.startActivity(TopUpActivity.this, WebActivity.class, bundle);
                } else {
                    // A server message, when present, is shown instead of the generic failure
                    // text.
                    ToastUtil.show(TopUpActivity.this, bean != null && !TextUtils.isEmpty(bean.msg) ? bean.msg : "下单失败");
                }
            }

            @Override
            public void onError(Call call, IOException e, String msg) {
                ToastUtil.show(TopUpActivity.this, "下单失败，" + msg);
            }
        }, PAY_URL);
    }

    /**
     * Remembers the balance shown now, so that the check on return can tell whether it grew.
     */
    private void startPay() {
        balanceBeforePay = parseBalance(tvBalance.getText().toString());
        paying = true;
    }

    private int parseBalance(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // Non-numeric text, such as an empty view, counts as 0, so after paying any positive
            // balance reads as an increase.
            return 0;
        }
    }

    /**
     * 余额（currencyID 1）。afterPay: the user is back from paying; a larger balance means the
     * top-up went through.
     */
    private void loadBalance(final boolean afterPay) {
        BusinessApi.getInstance().getBalance(new JsonCallback<BalanceResp>(BalanceResp.class) {
            @Override
            public void onSuccess(BalanceResp resp) {
                // -1 marks that no currency 1 row was found; it is not shown, and after paying it
                // counts as no increase whenever the recorded balance is 0 or more.
                int balance = -1;
                if (resp != null && resp.paramo != null) {
                    for (AmountBean amount : resp.paramo) {
                        // If several rows carry currency 1, the last one wins.
                        if (amount.currencyID == 1) {
                            balance = amount.amount;
                        }
                    }
                }
                if (balance >= 0) {
                    tvBalance.setText("" + balance);
                }
                if (afterPay) {
                    // Example: 60 recorded and 1040 fetched after a 98 yuan order gives 充值成功 and
                    // posts TopUpActFinishEvent; 60 fetched again gives 支付未完成.
                    if (balance > balanceBeforePay) {
                        ToastUtil.show(TopUpActivity.this, "充值成功");
                        EventBus.getDefault().post(new TopUpActFinishEvent());
                    } else {
                        ToastUtil.show(TopUpActivity.this, "支付未完成");
                    }
                }
            }

            @Override
            public void onError(Call call, IOException e, String msg) {
                // Outside the after-pay check a failed load stays silent and the old text remains.
                if (afterPay) {
                    ToastUtil.show(TopUpActivity.this, "查询余额失败，" + msg);
                }
            }
        });
    }
}
