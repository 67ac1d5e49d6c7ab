// Stand-in for the WeChat SDK's WXMediaMessage (not the real SDK): title, description, thumbnail
// and the shared object of a WeChat message.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What a message shares, e.g. a web page (WXWebpageObject). */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
