// Stand-in for the WeChat SDK's IWXAPI implementation (not the real SDK); the behaviour is
// described in WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Unlike the WeChat SDK, this stub never launches WeChat and never calls checkArgs: sendReq
 * answers any request of a known type itself, whatever its fields hold.
 */
final class WXApiImplV10 implements IWXAPI {

    private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private boolean registered;

    WXApiImplV10(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (context == null) {
            return false;
        }
        this.appId = appId;
        registered = true;
        return true;
    }

    @Override
    public void unregisterApp() {
        registered = false;
    }

    @Override
    public void detach() {
        registered = false;
        context = null;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true in this stub, whether or not WeChat is on the device; the WeChat SDK checks
        // for the WeChat package.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!registered || context == null) {
            return false;
        }
        BaseResp resp = answer(req);
        if (resp == null) {
            return false;
        }
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        final Context from = context;
        final Intent intent = new Intent();
        intent.setClassName(from.getPackageName(), from.getPackageName() + ".wxapi.WXEntryActivity");
        if (req instanceof PayReq) {
            Intent payEntry = new Intent().setClassName(from.getPackageName(),
                    from.getPackageName() + ".wxapi.WXPayEntryActivity");
            if (payEntry.resolveActivity(from.getPackageManager()) != null) {
                intent.setComponent(payEntry.getComponent());
            }
        }
        intent.putExtras(extras);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        final Runnable startEntry = new Runnable() {
            @Override
            public void run() {
                from.startActivity(intent);
            }
        };
        if (req instanceof PayReq && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            final String prepayId = ((PayReq) req).prepayId;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyPaid(prepayId);
                    mainHandler.post(startEntry);
                }
            }).start();
        } else {
            mainHandler.post(startEntry);
        }
        return true;
    }

    /** WeChat Pay's server reports the paid order to the merchant's server before WeChat answers the app. */
    private static void notifyPaid(String prepayId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    System.getProperty("stub.wechat.pay_notify", "http://api.example:9181/wxpay_notify")).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(("prepay_id=" + URLEncoder.encode(prepayId, "UTF-8")).getBytes("UTF-8"));
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            throw new IllegalStateException("WeChat Pay could not report the payment", e);
        }
    }

    /** What the WeChat app answers to a request, or null for a request it does not know. */
    private static BaseResp answer(BaseReq req) {
        BaseResp resp;
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = System.getProperty("stub.wechat.code", "stub-wechat-code");
            auth.state = ((SendAuth.Req) req).state;
            auth.errCode = BaseResp.ErrCode.ERR_OK;
            resp = auth;
        } else if (req instanceof SendMessageToWX.Req) {
            resp = new SendMessageToWX.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
        } else if (req instanceof PayReq) {
            PayResp pay = new PayResp();
            pay.prepayId = ((PayReq) req).prepayId;
            pay.extData = ((PayReq) req).extData;
            pay.errCode = WXAPIFactory.testPayApproved ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            resp = pay;
        } else {
            return null;
        }
        resp.transaction = req.transaction;
        return resp;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Only responses are decoded here and onReq is never called, whereas the WeChat SDK also
        // hands requests sent from WeChat to onReq.
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
            return false;
        }
        BaseResp resp;
        switch (intent.getIntExtra(EXTRA_COMMAND_TYPE, 0)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.fromBundle(intent.getExtras());
        handler.onResp(resp);
        return true;
    }
}
