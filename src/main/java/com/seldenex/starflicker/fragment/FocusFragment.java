/*
 * List of followed entries. It fetches up to 300 entries in one request and splits them into live
 * and offline lists for a two-section adapter. Fetching is gated by three flags, resumed, shown
 * and visibleToUser, which the lifecycle callbacks, setUserVisibleHint, onHiddenChanged and
 * RefreshHotItemEvent update. Each change calls loadIfVisible, which reloads page 1 only when all
 * three flags are true. Pull-to-refresh reloads the same way, load-more turns itself off the first
 * time it fires, and active drops responses that arrive after onDestroy.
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
import com.seldenex.starflicker.adapter.FocusListAdapter;
import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.FocusBean;
import com.seldenex.starflicker.bean.event.RefreshHotItemEvent;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.views.LoadingView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 粉丝关注
 */

public class FocusFragment extends BaseFragment {

    @BindView(R.id.focus_recyclerview)
    XRecyclerView focusRecyclerview;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * These two lists are created once in initViews and handed to the adapter. Responses clear and
     * refill them in place rather than replacing them.
     */
    private List<FocusBean.ParamoBean> liveItems;
    private List<FocusBean.ParamoBean> offlineItems;
    FocusListAdapter adapter;
    /**
     * Set false in onDestroy. Network callbacks check it before touching any view.
     */
    boolean active = true; // 当前页面是否保持活跃
    /**
     * resumed, shown and visibleToUser must all be true before loadIfVisible fetches anything.
     */
    boolean resumed = false;
    /**
     * shown follows onHiddenChanged and RefreshHotItemEvent, and visibleToUser follows
     * setUserVisibleHint. Both start true, so a fragment that is never toggled loads as soon as it
     * resumes.
     */
    boolean shown = true;
    boolean visibleToUser = true;
    /**
     * page is only ever set to 1 in this class, so each request asks for the first page.
     */
    private int page = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_focus, container, false);
        ButterKnife.bind(this, view);
        // Paired with the EventBus call in onDestroy; a view made again (pager, back stack) finds
        // this fragment still registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // resumed starts false, so this is where a fragment that is visible from the start makes
        // its first request.
        loadIfVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // With resumed now false, this call returns without loading.
        loadIfVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Set after unregistering, so callbacks still in flight return early.
        active = false;
    }

    @Override
    protected void initViews() {
        liveItems = new ArrayList<>();
        offlineItems = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        focusRecyclerview.setLayoutManager(manager);
        //设置recyclerview刷新样式
        focusRecyclerview.setRefreshProgressStyle(ProgressStyle.SquareSpin);
        adapter = new FocusListAdapter(liveItems, offlineItems, this);
        focusRecyclerview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        //设置recyclerview加载监听
        focusRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Pull-to-refresh makes the same request as loadIfVisible: page 1 with 300
                // entries.
                loadData(true, 300);
            }

            @Override
            public void onLoadMore() {
                // Load-more is switched off the first time it fires, so the list stays a single
                // page of up to 300 entries.
                focusRecyclerview.setLoadingMoreEnabled(false);
            }
        });
    }

    private void loadData(final boolean refresh, int size) {
        // size is the page size sent with the device id. With page fixed at 1, one call returns up
        // to size entries.
        Map<String, String> params = ApiParams.getInstance().focusListParams(VocApp.deviceId, size, page);
        BusinessApi.getInstance().postMap(params, new JsonCallback<FocusBean>(FocusBean.class) {
            @Override
            public synchronized void onSuccess(FocusBean bean) {
                if (!active) return; // 如果当前页面不活跃，直接返回
                if (bean != null && bean.paramo != null) {
                    // A refresh empties both lists and then sorts by liveStatus. "1" goes to live,
                    // and anything else, null included, goes to offline. For example, statuses 1,
                    // 0, 1 give two live entries and one offline.
                    if (refresh) {
                        liveItems.clear();
                        offlineItems.clear();
                        for (int i = 0; i < bean.paramo.size(); i++) {
                            FocusBean.ParamoBean item = bean.paramo.get(i);
                            if ("1".equals(item.liveStatus)) {
                                liveItems.add(item);
                            } else {
                                offlineItems.add(item);
                            }
                        }
                        mLoadingView.showContent();
                        adapter.updateData(liveItems, offlineItems);
                        focusRecyclerview.refreshComplete();
                    } else {
                        // A response that is not a refresh appends to the current lists without
                        // clearing them.
                        for (int i = 0; i < bean.paramo.size(); i++) {
                            FocusBean.ParamoBean item = bean.paramo.get(i);
                            if ("0".equals(item.liveStatus)) {
                                liveItems.add(item);
                            } else {
                                offlineItems.add(item);
                            }
                        }
                        adapter.updateData(liveItems, offlineItems);
                        focusRecyclerview.loadMoreComplete();
                    }
                } else {
                    // A null body or null paramo on refresh empties both lists and shows the
                    // empty-state picture. On load-more it ends paging instead.
                    if (refresh) {
                        liveItems.clear();
                        offlineItems.clear();
                        mLoadingView.showEmpty(R.drawable.message_followed_empty);
                        adapter.updateData(liveItems, offlineItems);
                        focusRecyclerview.refreshComplete();
                    } else {
                        focusRecyclerview.loadMoreComplete();
                        focusRecyclerview.setLoadingMoreEnabled(false);
                    }
                }
            }

            @Override
            public void onError(Call call, IOException e, String error) {
                // The empty picture appears only when both lists are empty, so content already on
                // screen stays after a failed reload.
                if (ListUtils.isEmpty(liveItems) && ListUtils.isEmpty(offlineItems)) {
                    mLoadingView.showEmpty(R.drawable.message_followed_empty);
                }
                if (!active) return;
                if (refresh) {
                    focusRecyclerview.refreshComplete();
                } else {
                    focusRecyclerview.loadMoreComplete();
                }
                // The failure toast needs all three visibility flags and two empty lists. A hidden
                // page, or one that already has content, shows no toast.
                if (resumed && shown && visibleToUser) {
                    if (liveItems.size() == 0 && offlineItems.size() == 0) {
                        ToastUtil.showToast(getActivity(), "加载失败");
                    }
                }
            }
        }, "http://api.example:9181/bac_live_pt.action");
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Either branch stores the flag and calls loadIfVisible. Becoming visible while resumed
        // and shown triggers a reload of page 1.
        if (!isVisibleToUser) {
            visibleToUser = false;
            loadIfVisible();
        } else {
            visibleToUser = true;
            loadIfVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug("FollowFragment", "hidden:" + hidden);
        // Being shown again reloads page 1 when the fragment is also resumed and visible to the
        // user.
        if (hidden) {
            shown = false;
            loadIfVisible();
        } else {
            shown = true;
            loadIfVisible();
        }

    }

    // 页面可见时重新加载第一页
    private void loadIfVisible() {
        // Any false flag means no request. For example, after onPause sets resumed to false, every
        // call returns here.
        if (!resumed || !shown || !visibleToUser) {
            return;
        }
        page = 1;
        // Each time the page comes back into view, the whole list is fetched again and replaces
        // both lists.
        loadData(true, 300);
    }

    @Subscribe
    public void onEventMainThread(RefreshHotItemEvent event) {
        Logger.info("vivi", "onEventMainThread: " + event.type);
        if (event == null) return;
        // The event's type becomes the new shown value. Posting true while resumed and visible
        // reloads the list, and posting false blocks later loads.
        shown = event.type;
        loadIfVisible();
    }
}
