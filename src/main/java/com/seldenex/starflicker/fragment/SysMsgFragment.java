/*
 * Shows system push messages read from a local store in a vertical list, with an empty image when
 * there are none. onCreateView inflates the layout, binds the loading view, looks up the list by
 * hand, configures it, then calls initViews, which reads the store and builds the adapter. A
 * MSG_SYS_ADD event, received between onCreate and onDestroy, rereads the store and gives the new
 * list to the adapter. Reloads come from that event or from the list's refresh callback, never
 * from the network.
 */
package com.seldenex.starflicker.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.adapter.SystemMessageAdapter;
import com.seldenex.starflicker.dao.JPushMsgStore;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.bean.JPushMsgBean;
import com.seldenex.starflicker.bean.event.MsgEvent;
import com.seldenex.starflicker.views.LoadingView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SysMsgFragment extends BaseFragment {

    private int page = 0;
    private int total = 0;
    List<JPushMsgBean> messages = new ArrayList<>();
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    /**
     * Not bound by ButterKnife. onCreateView looks it up itself after binding.
     */
    XRecyclerView recyclerView;
    private SystemMessageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so an event can arrive while no view exists.
        // reloadMessages then leaves the views alone (initViews reads the store when it makes them).
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("FollowFragment", "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_sys_msg, container, false);
        ButterKnife.bind(this, rootView);
        // setupRecyclerView and initViews both use recyclerView, so this lookup must come first.
        // initViews also needs loadingView from the bind above.
        recyclerView = rootView.findViewById(R.id.recyclerview);
        setupRecyclerView();
        initViews();
        return rootView;
    }
    @Override
    protected void initViews() {
        // Replaces the field with a fresh read from the store each time a view is created.
        messages = JPushMsgStore.loadJPushMsgs();
        if (!ListUtils.isEmpty(messages)) {
            loadingView.hide();
            // Two adapter constructors are used: with the list when messages exist, and without it
            // when the store is empty. Later reloads pass the list through setMessages either way.
            adapter = new SystemMessageAdapter(getActivity(), messages);
        } else {
            loadingView.showEmpty(R.drawable.ic_empty_sys_msg);
            adapter = new SystemMessageAdapter(getActivity());
        }
        recyclerView.scrollToPosition(messages.size());
        recyclerView.setAdapter(adapter);
    }


    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.SquareSpin);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.SquareSpin);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The store read returns its list directly, so the refresh indicator can end
                // straight after the reload.
                reloadMessages();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // No paging: load-more ends as soon as it starts.
                recyclerView.loadMoreComplete();
            }
        });
    }

    private void reloadMessages(){
        messages = JPushMsgStore.loadJPushMsgs();
        // loadingView is null until onCreateView binds it. The store is still read, but no view is
        // touched, and the next view creation reads the store again.
        if (loadingView == null) return;
        if (ListUtils.isEmpty(messages)) {
            loadingView.showEmpty(R.drawable.ic_empty_sys_msg);
        } else {
            loadingView.hide();
        }
        // Null until initViews has built an adapter, so early events only update the field.
        if (adapter != null) {
            adapter.setMessages(messages);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("FollowFragment", "isVisibleToUser:" + isVisibleToUser);
    }

    @Override
    public void onClick(View v) {

    }

    @Subscribe
    public void onEventMainThread(MsgEvent event) {
        // Only MSG_SYS_ADD events cause a reload; other types are ignored.
        if (event != null && event.type == MsgEvent.MSG_SYS_ADD) {
            reloadMessages();
        }
    }
}
