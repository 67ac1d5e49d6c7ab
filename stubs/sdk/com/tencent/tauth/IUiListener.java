// Stand-in for the Tencent QQ SDK's IUiListener (not the real SDK): onComplete gets a JSONObject.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
