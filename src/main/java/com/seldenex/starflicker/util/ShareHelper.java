/*
 * Shares a live channel as a web-page link, either to WeChat (chat or timeline) or to Weibo. Each
 * entry point checks that the target app's package is installed and shows a toast if it is not.
 * Otherwise it creates and registers the SDK API object in a static field and loads the channel
 * picture asynchronously. The message is built and sent inside the load callback, so the share
 * happens only after the image arrives. A null image falls back to the launcher icon. WeChat
 * thumbnails are shrunk by compressThumb, and Weibo images by BitmapUtils.compressToFileSize.
 */
package com.seldenex.starflicker.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.TokenStore;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.LiveChannelInfoBean;
import com.seldenex.starflicker.callback.BitmapCallback;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareHelper {
    /**
     * Each shareToWeixin call replaces this with a newly created and registered instance, so it
     * always holds the API from the most recent WeChat share.
     */
    public static IWXAPI wxApi;
    /**
     * Holds the thumbnail bitmap of the latest WeChat share. It is overwritten inside every
     * image-load callback.
     */
    public static Bitmap thumbnail = null;
    public static IWeiboShareAPI weiboApi;

    public static void shareToWeixin(final Activity activity, final LiveChannelInfoBean bean, final boolean timeline) {
        if(!AppInstallChecker.isInstalled(activity, "com.tencent.mm")){//微信未安装
            Toast.makeText(activity, R.string.no_weixin_tip, Toast.LENGTH_SHORT).show();
        }else{
            // The same app id string must go to both createWXAPI and registerApp.
            wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID",false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            ImageLoader.load(bean.live_pic, new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap result) {
                    thumbnail = result;
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = bean.releaseAddr;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // The launcher icon is also used when live_pic is empty, even if the loader
                    // returned a bitmap. The thumbData set here is overwritten by compressThumb on
                    // the next statement.
                    if (thumbnail == null || TextUtils.isEmpty(bean.live_pic)) {
                        thumbnail = ((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
                        msg.thumbData = BitmapUtils.toPngBytes(thumbnail);
                    }
                    compressThumb(msg, thumbnail);
                    msg.title = activity.getResources().getString(R.string.share_title);
                    // The empty-string concatenation turns the name into a String argument for the
                    // format, so a null userName becomes the text "null".
                    msg.description = String.format(activity.getResources().getString(R.string.share_default_description), bean.userName + "");
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction tag is "webpage" followed by the current time in
                    // milliseconds, which gives each request its own id.
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // A true timeline posts to the WeChat Moments scene, and false sends to a chat
                    // session chosen in WeChat.
                    if (timeline) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    wxApi.sendReq(req);
                }
            });
        }

    }

    public static void shareToWeibo(final Activity activity, final LiveChannelInfoBean bean){
        if(!AppInstallChecker.isInstalled(activity, "com.sina.weibo")){//微博未安装
            Toast.makeText(activity, "您还未安装微博", Toast.LENGTH_SHORT).show();
        }else {
            weiboApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
            weiboApi.registerApp();
            weiboApi.isWeiboAppInstalled();
            weiboApi.getWeiboAppSupportAPI();
            final WeiboMultiMessage multiMsg = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            textObject.text = String.format(activity.getResources().getString(R.string.share_default_description), bean.userName + "");
            multiMsg.textObject = textObject;

            final ImageObject imageObject = new ImageObject();
            final WebpageObject webpage = new WebpageObject();
            // The current time in milliseconds serves as the web object's identifier, so two
            // shares get different ids.
            webpage.identify = String.valueOf(System.currentTimeMillis());
            webpage.title = activity.getResources().getString(R.string.share_title);
            webpage.description = "";
            webpage.actionUrl = bean.releaseAddr;
            webpage.defaultText = "";
            ImageLoader.load(bean.live_pic, new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap result) {
                    if(result == null){
                        result = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                    }
                    // One compressed bitmap serves both as the attached image and as the web
                    // page's thumbnail.
                    Bitmap bitmap = BitmapUtils.compressToFileSize(result, 10);
                    imageObject.setImageObject(bitmap);
                    webpage.setThumbImage(bitmap);
                    multiMsg.imageObject = imageObject;
                    multiMsg.mediaObject = webpage;

                    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.multiMessage = multiMsg;

                    // The redirect URL and scope "all" are used if the Weibo SDK has to run
                    // authorization before sending.
                    AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
                            "https://api.weibo.com/oauth2/default.html",
                            "all");
                    // The stored Weibo token is reused when present. If nothing is stored, an
                    // empty string is sent.
                    Oauth2AccessToken accessToken = TokenStore.readToken(VocApp.getInstance());
                    String token = "";
                    if (accessToken != null) {
                        token = accessToken.getToken();
                    }
                    weiboApi.sendRequest(activity, request, authInfo, token, new WeiboAuthListener() {
                        @Override
                        public void onComplete(Bundle bundle) {
                            // On success, a token is parsed from the returned bundle and saved, so
                            // the next share passes it to sendRequest.
                            Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                            TokenStore.saveToken(VocApp.getInstance(), newToken);
                            Logger.debug("ShareUtil", "onComplete");
                        }

                        @Override
                        public void onWeiboException(WeiboException e) {
                        }

                        @Override
                        public void onCancel() {
                            Logger.debug("ShareUtil", "onCancel");
                        }
                    });
                }
            });
        }
    }

    /**
     * With a null type this returns just the millisecond timestamp. For example, "webpage" at
     * 1234567 ms gives "webpage1234567".
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 循环压缩bitmap，直到thumbData的数组长度小于32768
     */
    private static void compressThumb(WXMediaMessage msg, Bitmap bitmap) {

        // This is re-encoded as PNG on every pass. Integer division means the loop stops only when
        // the byte count is at most 32767: 40000 bytes gives 39 > 31 and loops again, while 32767
        // gives 31 and stops.
        msg.thumbData = BitmapUtils.toPngBytes(bitmap);

        while (msg.thumbData.length / 1024 > (32 - 1)) {
            bitmap = BitmapUtils.downsampleBitmap(bitmap, 30);
            msg.thumbData = BitmapUtils.toPngBytes(bitmap);
        }
    }
}
