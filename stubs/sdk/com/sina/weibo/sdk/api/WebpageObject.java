// Stand-in for the Weibo SDK's WebpageObject (not the real SDK): a web page card in a Weibo post.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {

    public String defaultText;
}
