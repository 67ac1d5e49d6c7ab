/*
 * Shares a live channel to Weibo from a screen that lives only as long as one share. onCreate
 * registers with the Weibo SDK, reads the channel bean and pre-share flag from the launching
 * intent, and on a fresh start builds a text, image and web page message and sends it once the
 * picture has loaded. Weibo's answer comes back through onNewIntent, or through onCreate after
 * recreation, and reaches onResponse, where a success shows a toast and, unless this was an anchor
 * pre-share, sends a socket message. The resume that follows returning from Weibo posts a delayed
 * finish.
 */
package com.seldenex.starflicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import butterknife.ButterKnife;

import com.seldenex.starflicker.callback.BitmapCallback;
import com.seldenex.starflicker.util.BitmapUtils;
import com.seldenex.starflicker.util.ImageLoader;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.SocketManager;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.bean.LiveChannelInfoBean;
import com.seldenex.starflicker.bean.MsgBean;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WBShareActivity extends Activity implements IWeiboHandler.Response {

    private IWeiboShareAPI weiboApi = null;
    private Bundle extras;
    private LiveChannelInfoBean channelInfo;
    /**
     * Stays false until the first onResume. After that every resume schedules a finish, so the
     * resume that launches the share keeps the screen open and the one after returning closes it.
     */
    private boolean hasResumed = false;
    private boolean anchorPreShare = false;//主播是否预分享

    /**
     * onResume is the only sender in this class, and any message it receives finishes the
     * activity.
     */
    Handler finishHandler = new Handler(){
        public void handleMessage(Message msg) {
            WBShareActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.log("WBShareActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_share);
        ButterKnife.bind(this);
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        if (savedInstanceState != null) {
            // This runs before readIntentExtras, so a response dispatched from this call sees
            // anchorPreShare at its default false.
            weiboApi.handleWeiboResponse(getIntent(), this);
            // Recreated on the way back from Weibo: the share went out before, so it is not sent
            // again and the first resume closes the screen.
            hasResumed = true;
        }
        readIntentExtras(getIntent());
        if (savedInstanceState == null) {
            shareToWeibo();
        }
    }

    private void readIntentExtras(Intent intent) {
        if(intent != null) {
            extras = intent.getExtras();
            if(extras != null){
                // If the key is absent, channelInfo stays null and shareToWeibo sends nothing.
                channelInfo = (LiveChannelInfoBean) extras.getSerializable("share_data_bean");
                // The current field value is the default, so an intent without the key keeps the
                // earlier flag.
                anchorPreShare = extras.getBoolean("anchor_pre_share", anchorPreShare);
            }
        }
    }

    /**
     * Nothing is sent until the bitmap callback fires. The request is built inside it, so the
     * message always carries an image, either the loaded one or the fallback.
     */
    private void shareToWeibo(){
        if(channelInfo != null) {
            final WeiboMultiMessage multiMessage = new WeiboMultiMessage();

            TextObject textObject = new TextObject();
            // A null userName is concatenated to the text "null" rather than throwing.
            textObject.text = String.format(getResources().getString(R.string.share_default_description), "" + channelInfo.userName);
            multiMessage.textObject = textObject;

            final ImageObject imageObject = new ImageObject();

            final WebpageObject webpageObject = new WebpageObject();
            webpageObject.identify = String.valueOf(System.currentTimeMillis());
            webpageObject.title = getResources().getString(R.string.share_title);
            webpageObject.description = "";
            webpageObject.actionUrl = channelInfo.releaseAddr;
            webpageObject.defaultText = "";

            //加载缩略图，加载失败时使用应用图标
            ImageLoader.loadBitmap(channelInfo.live_pic, new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap result) {
                    // A null result, meaning the load failed, falls back to the launcher icon
                    // decoded from resources.
                    Bitmap image = result != null ? result : BitmapFactory.decodeResource(WBShareActivity.this.getResources(), R.mipmap.ic_launcher);
                    image = BitmapUtils.compressToFileSize(image, 10);
                    // The same compressed bitmap serves as both the standalone image and the web
                    // page thumbnail.
                    imageObject.setImageObject(image);
                    webpageObject.setThumbImage(image);
                    multiMessage.imageObject = imageObject;
                    multiMessage.mediaObject = webpageObject;
                    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                    // The transaction id is the send time in milliseconds, as with identify above.
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.multiMessage = multiMessage;
                    weiboApi.sendRequest(WBShareActivity.this, request);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras are read before the response is handled. Weibo's answer has extras of its own but
        // no pre-share flag, so onResponse sees the flag the share was started with. If the new
        // intent has no extras, the earlier values stay.
        readIntentExtras(intent);
        weiboApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        Logger.log("WBShareActivity", "baseResp.errCode:" + baseResp.errCode);
        // Only code 0 is acted on. Every other code is just logged above.
        switch (baseResp.errCode) {
            case 0:
                ToastUtil.show(this, "分享成功");
                // A share with anchorPreShare true still shows the toast but skips the socket
                // notice.
                if(!anchorPreShare)
                    SocketManager.getInstance().sendMsg(1004, new MsgBean("分享了主播"));
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.log("WBShareActivity", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("WBShareActivity", "onResume");
        // Trace: onCreate, then onResume with hasResumed false, so it is only set to true. The
        // user goes to Weibo and comes back, and onResume now finds true and posts the finish 10
        // ms later.
        if(hasResumed)
            finishHandler.sendEmptyMessageDelayed(0, 10);
        hasResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("WBShareActivity", "onPause");
    }
}
