// Stand-in for the Weibo SDK's WeiboMultiMessage (not the real SDK): text, picture and media card
// of one Weibo post.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
