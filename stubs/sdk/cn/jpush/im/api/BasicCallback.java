// Stand-in for the JMessage SDK's BasicCallback (not the real SDK): code 0 means success.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
