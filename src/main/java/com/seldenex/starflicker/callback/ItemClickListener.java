/*
 * Listener told which item view was clicked and at which position.
 */
package com.seldenex.starflicker.callback;

import android.view.View;

public interface ItemClickListener {
	void onItemClick(View itemView, int pos);
}
