// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not the real SDK). It acts as an installed
// WeChat app (isWXAppInstalled is true) that answers every request the way WeChat does: by
// starting the app's <package>.wxapi.WXEntryActivity with the response as intent extras (the
// SDK's "_wxapi_*" keys), which IWXAPI.handleIntent decodes and hands to the handler's onResp.
// The activity is started on the main looper after sendReq returns; under Robolectric take it
// with shadowOf(application).getNextStartedActivity() and build WXEntryActivity with it.
//   SendAuth.Req        -> SendAuth.Resp, errCode 0, code = system property stub.wechat.code
//                          (default "stub-wechat-code"), state = the request's state.
//   SendMessageToWX.Req -> SendMessageToWX.Resp, errCode 0 (shared).
//   PayReq              -> PayResp with the request's prepayId and extData; errCode -2
//                          (ERR_USER_CANCEL, unpaid) unless a test has set testPayApproved, then
//                          0 (paid): then WeChat Pay's server first posts prepay_id=<prepayId> to
//                          the merchant's notify URL, system property stub.wechat.pay_notify
//                          (default http://api.example:9181/wxpay_notify), and the answer follows.
//                          It goes to <package>.wxapi.WXPayEntryActivity when the manifest
//                          declares one, otherwise to WXEntryActivity.
// Requests are refused (sendReq false) before registerApp, after unregisterApp and after detach.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    /**
     * Test hook, set only by tests: while true, WeChat Pay requests are answered paid (errCode 0);
     * while false (the default) they are answered unpaid (errCode -2).
     */
    public static boolean testPayApproved = false;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImplV10(context, appId);
    }
}
