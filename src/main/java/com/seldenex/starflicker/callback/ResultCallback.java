/*
 * Callback for an operation that either succeeds with no value or fails with a message.
 */
package com.seldenex.starflicker.callback;

/**
 *执行结果
 */
public interface ResultCallback {

    void onSuccess();

    void onError(String message);

}
