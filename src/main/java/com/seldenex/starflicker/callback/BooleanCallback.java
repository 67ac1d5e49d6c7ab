/*
 * Callback that reports the outcome of an operation as a single boolean.
 */
package com.seldenex.starflicker.callback;

/**
 * @describe :回调统一返回的成功标识
 */
public interface BooleanCallback {
  void onResult(boolean state);
}
