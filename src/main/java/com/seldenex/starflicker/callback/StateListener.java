/*
 * Listener with hooks for a task's start, its progress as a percent, and its finish.
 */
package com.seldenex.starflicker.callback;

public interface StateListener {
  void onStart();
  void onProgress(int percent);
  void onFinish();
}
