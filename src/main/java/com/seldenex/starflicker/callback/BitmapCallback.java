/*
 * Callback that delivers a single Bitmap once it has been loaded.
 */
package com.seldenex.starflicker.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
  //回调图像
  void onLoaded(Bitmap bmp);
}
