/*
 * Takes WeChat's answer to a sign-in or share request and closes as soon as it has been handled.
 * The answer arrives as an intent, through onCreate on a fresh start or through onNewIntent when
 * the activity already exists, and wxApi dispatches it to onReq or onResp. A sign-in answer starts
 * an HTTP exchange whose callbacks run on this activity's context. A share answer is turned into a
 * result code and passed to the static callback, which the sharing screen must set before it sends
 * its request.
 */
package com.seldenex.starflicker.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seldenex.starflicker.bean.WXEnterBean;
import com.seldenex.starflicker.bean.event.LogErrorEvent;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.callback.PositionCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.util.UserInfoRequester;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Random;

import okhttp3.Call;

/**
 * 微信回调页：WeChat starts it with its answer to our request, then it closes at once.
 * Sign-in answer (SendAuth.Resp): WeChat's sign-in service turns the authorization code into the
 * account's token (WXEnterBean), whose openid logs the user in through UserInfoRequester
 * (regType 1 = WeChat, regValue = openid); refusal, cancel or a refused code posts LogErrorEvent
 * so the login screen drops its loading dialog.
 * Share answer: the callback set by the sharing screen gets 1 shared, 2 cancelled, 3 denied,
 * 4 any other error.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static, so it can be set while no instance of this activity exists. It stays set after the
     * activity closes, so every later share answer reaches the same callback until it is replaced;
     * while it is null, share results are dropped.
     */
    private static PositionCallback callback;

    /**
     * Created in onCreate. onNewIntent and onDestroy both dereference it, so they depend on
     * onCreate having run first.
     */
    private IWXAPI wxApi;

    /**
     * Set by the screen that shares to WeChat, before it sends the share request.
     */
    public static void setCallback(PositionCallback positionCallback) {
        callback = positionCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handle must be created and registered before handleIntent, because handleIntent is
        // what calls back onReq or onResp on this activity.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent calls would still return the intent that first
        // started the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that WeChat sends to the app are not handled; closing returns the user to where
        // they came from.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.log("WXEntryActivity", "type:" + resp.getType() + " errCode:" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // This cast is valid only because the type check above confirmed a sign-in answer.
                String code = ((SendAuth.Resp) resp).code;
                // finish() at the end of onResp does not wait for this exchange, so both callbacks
                // below toast on an activity that is already finishing.
                BusinessApi.getInstance().getUrl("http://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID"
                        + "&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code",
                        new JsonCallback<WXEnterBean>(WXEnterBean.class) {
                            @Override
                            public void onSuccess(WXEnterBean token) {
                                // The HTTP call succeeded, but a nonzero errcode in the body is
                                // still treated as a failed login and ends in LogErrorEvent.
                                if (token.errcode == 0) {
                                    // The nickname gets a suffix of nextInt(899999) + 100000,
                                    // which falls in 100000..999998, so it is always six digits;
                                    // for example, a draw of 0 gives 100000.
                                    UserInfoRequester.request(ApiParams.getInstance().registerUserParams(1, 0, token.openid,
                                            "星烁用户" + (new Random().nextInt(899999) + 100000), "火星", "无个性不签名", ""),
                                            WXEntryActivity.this);
                                } else {
                                    ToastUtil.show(WXEntryActivity.this, "登录失败");
                                    EventBus.getDefault().post(new LogErrorEvent());
                                }
                            }

                            @Override
                            public void onError(Call call, IOException e, String msg) {
                                // Covers transport or parse failures; msg is shown after the
                                // failure text.
                                ToastUtil.show(WXEntryActivity.this, "登录失败，" + msg);
                                EventBus.getDefault().post(new LogErrorEvent());
                            }
                        });
            } else {
                // A user's cancel closes quietly, while any other error code also shows a toast;
                // both cases post LogErrorEvent.
                if (resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                    ToastUtil.show(this, "登录失败");
                }
                EventBus.getDefault().post(new LogErrorEvent());
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            int position;
            // Any code other than the three listed, such as a failed send, maps to 4.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    position = 1;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    position = 2;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    position = 3;
                    break;
                default:
                    position = 4;
                    break;
            }
            if (callback != null) {
                callback.onPosition(position);
            }
        }
        // Reached for every answer type, including types that neither branch handles.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK's link to this activity when it is destroyed.
        wxApi.detach();
    }
}
