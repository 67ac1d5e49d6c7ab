/*
 * Callback that passes a single int position.
 */
package com.seldenex.starflicker.callback;

/*
 *
 *回调当前位置
 */
public interface PositionCallback {
    void onPosition(int position);

}
