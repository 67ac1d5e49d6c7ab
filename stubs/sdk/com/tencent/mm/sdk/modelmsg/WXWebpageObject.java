// Stand-in for the WeChat SDK's WXWebpageObject (not the real SDK): a shared web page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
