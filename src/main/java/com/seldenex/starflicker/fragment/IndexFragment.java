/*
 * Hosts the home screen: a fixed tab bar over a ViewPager whose pages come from
 * IndexFragmentPagerAdapter, plus search and message buttons and an unread-message badge.
 * ButterKnife binds the views in onCreateView, onViewCreated wires the pager and tabs, and
 * initData routes the two buttons' clicks to onClick. EventBus events, received while the fragment
 * is registered from onCreate to onDestroy, adjust the badge and switch back to the first page.
 */
package com.seldenex.starflicker.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.MessageActivity;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.SearchActivity;
import com.seldenex.starflicker.adapter.IndexFragmentPagerAdapter;
import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.bean.event.MsgEvent;
import com.seldenex.starflicker.bean.event.SwitchToHotEvent;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IndexFragment extends BaseFragment {
    @BindView(R.id.index_iv_message)
    ImageView indexIvMessage;
    @BindView(R.id.tv_msg_unread)
    TextView tvMsgUnread;
    @BindView(R.id.rl_msg)
    RelativeLayout rlUnreadMsg;
    @BindView(R.id.tab_indicator)
    TabLayout tabIndicator;
    @BindView(R.id.vp_index_content)
    ViewPager vpIndexContent;
    @BindView(R.id.index_iv_search)
    ImageView indexIvSearch;
    /**
     * Read from the arguments in onCreate when arguments are present.
     */
    private String mParam1;
    private String mParam2;
    private int unreadCount = 0;


    public IndexFragment() {
        Logger.i(tag, "IndexFragment");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        rlUnreadMsg.setOnClickListener(this);
        indexIvSearch.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_index, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IndexFragmentPagerAdapter adapter = new IndexFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        vpIndexContent.setOffscreenPageLimit(4);
        vpIndexContent.setAdapter(adapter);
        // The tabs are built from the adapter that was just set on the pager.
        tabIndicator.setupWithViewPager(vpIndexContent);
        tabIndicator.setTabGravity(TabLayout.GRAVITY_FILL);
        tabIndicator.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onClick(View v) {
        // Clicks reach here only from the two views that initData gives this listener.
        switch (v.getId()) {
            case R.id.index_iv_search:
                ActivityNavigator.startActivity(this, SearchActivity.class);
                break;
            case R.id.rl_msg:
                ActivityNavigator.startActivity(this, MessageActivity.class);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MsgEvent event) {
        if (event != null) {
            // The running count is parsed from the badge text, so that text must hold a whole
            // number. A positive type adds one and shows the badge, a negative type resets to 0
            // and hides it, and zero changes nothing. Example: badge "3" with type 1 becomes "4".
            unreadCount = Integer.valueOf(tvMsgUnread.getText().toString());
            if (event.type > 0) {
                ++unreadCount;
                tvMsgUnread.setText("" + unreadCount);
                tvMsgUnread.setVisibility(View.VISIBLE);
            } else if (event.type < 0) {
                unreadCount = 0;
                tvMsgUnread.setText("" + unreadCount);
                tvMsgUnread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(SwitchToHotEvent event) {
        if (event != null) {
            // Selects the first page of the pager.
            vpIndexContent.setCurrentItem(0);
        }
    }

}
