// Stand-in for the Weibo SDK's share API (not the real SDK), talking to the stand-in Weibo app
// (com.sina.weibo.sdk.StubWeiboApp), which is installed and posts every share it is sent.
// sendRequest starts the calling activity again (FLAG_ACTIVITY_SINGLE_TOP, so it arrives through
// onNewIntent as the Weibo app's answer does) with the response extras the real app writes:
// _weibo_resp_errcode 0, _weibo_transaction, _weibo_command_type 1. handleWeiboResponse turns
// such an intent into a BaseResponse for the handler. Under Robolectric the intent is recorded as
// the next started activity; deliver it with ActivityController.newIntent(intent).
// The five-argument sendRequest first signs in (see StubWeiboApp) when it is given no token, and
// hands the new token bundle to the auth listener, as the SDK's web sign-in does.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.StubWeiboApp;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

class WeiboShareAPIImpl implements IWeiboShareAPI {

    /** SDK level the stand-in Weibo app reports (the level of Weibo 5.x clients). */
    private static final int SUPPORT_API = 10351;
    private static final int COMMAND_SHARE = 1;
    private static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    private static final String EXTRA_ERRSTR = "_weibo_resp_errstr";
    private static final String EXTRA_TRANSACTION = "_weibo_transaction";
    private static final String EXTRA_COMMAND_TYPE = "_weibo_command_type";

    private final String appKey;
    private boolean registered;

    WeiboShareAPIImpl(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public boolean registerApp() {
        registered = true;
        return true;
    }

    @Override
    public boolean isWeiboAppInstalled() {
        return true;
    }

    @Override
    public int getWeiboAppSupportAPI() {
        return SUPPORT_API;
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
        response.errMsg = intent.getStringExtra(EXTRA_ERRSTR);
        response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResponse(response);
        return true;
    }

    @Override
    public boolean sendRequest(final Activity activity, final BaseRequest request) {
        if (!registered) {
            return false;
        }
        StubWeiboApp.answer(new Runnable() {
            @Override
            public void run() {
                Intent answer = new Intent(activity, activity.getClass());
                answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                answer.putExtra(EXTRA_ERRCODE, 0);
                answer.putExtra(EXTRA_TRANSACTION, request.transaction);
                answer.putExtra(EXTRA_COMMAND_TYPE, COMMAND_SHARE);
                activity.startActivity(answer);
            }
        });
        return true;
    }

    @Override
    public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                               final WeiboAuthListener authListener) {
        if (!registered) {
            return false;
        }
        if (TextUtils.isEmpty(token) && authListener != null) {
            StubWeiboApp.answer(new Runnable() {
                @Override
                public void run() {
                    authListener.onComplete(StubWeiboApp.approvedAuthorization());
                }
            });
        }
        return sendRequest(activity, request);
    }
}
