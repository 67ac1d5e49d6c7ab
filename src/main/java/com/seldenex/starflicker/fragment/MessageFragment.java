/*
 * Shows the message screen as a tab bar over a ViewPager filled by MessageFragmentPagerAdapter.
 * Views are bound in onCreateView, and onViewCreated then attaches the adapter and the tabs, which
 * needs those bindings already in place.
 */
package com.seldenex.starflicker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.adapter.MessageFragmentPagerAdapter;
import com.seldenex.starflicker.base.BaseFragment;

public class MessageFragment extends BaseFragment {
    @BindView(R.id.tab_indicator)
    TabLayout tabIndicator;
    @BindView(R.id.tv_ignore_unread)
    TextView tvIgnoreUnread;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores getActivity() rather than the context argument.
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MessageFragmentPagerAdapter adapter = new MessageFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        // Keeps one page on each side of the current one alive.
        vpContainer.setOffscreenPageLimit(1);
        vpContainer.setAdapter(adapter);
        tabIndicator.setupWithViewPager(vpContainer);
        tabIndicator.setTabGravity(TabLayout.GRAVITY_FILL);
        tabIndicator.setTabMode(TabLayout.MODE_FIXED);
    }

}
