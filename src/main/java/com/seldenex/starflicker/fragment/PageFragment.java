/*
 * Shows a single page whose text reads 第N页 for the page number passed in the arguments.
 */
package com.seldenex.starflicker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenex.starflicker.R;

public class PageFragment extends Fragment{

	private int page;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be set and carry args_page before creation; without arguments this
		// line throws.
		page = getArguments().getInt("args_page");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hot, container, false);
		TextView tv = view.findViewById(R.id.tv_tab);
		tv.setText("第" + page + "页");
		return view;
	}
}
