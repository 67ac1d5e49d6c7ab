/*
 * Shows a vertical pull-to-refresh list of grouped items fetched from a remote endpoint with the
 * default user-type parameters. Four flags track whether the fragment is attached, resumed, not
 * hidden and visible to the user. Lifecycle, visibility-hint, hidden-state and event-bus callbacks
 * set them, and each goes through refreshIfVisible, which loads only when the last three are all
 * true. loadData's callback fills paramoList, which the adapter was built with, and updates the
 * loading view and the list's refresh and load-more indicators. initViews creates the list and
 * adapter that the callbacks rely on.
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
import com.seldenex.starflicker.adapter.SiftListAdapter;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.bean.SiftBean;
import com.seldenex.starflicker.bean.event.RefreshHotItemEvent;
import com.seldenex.starflicker.views.LoadingView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SiftFragment extends BaseFragment {

    /**
     * Set false in onDestroy. onSuccess returns immediately when it is false, and onError skips
     * the indicators and toast.
     */
    boolean attached = true;
    /**
     * Starts false, so nothing loads until the first onResume, while notHidden and visibleToUser
     * start true.
     */
    boolean resumed = false;
    boolean notHidden = true;
    boolean visibleToUser = true;
    /**
     * This instance is passed to the adapter in initViews and then changed in place by each
     * response before setData.
     */
    private List<SiftBean.ParamoBean> paramoList;
    SiftListAdapter adapter;

    @BindView(R.id.focus_recyclerview)
    XRecyclerView focusRecyclerview;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_focus, container, false);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroy, so a view made again finds this fragment still
        // registered. RefreshHotItemEvent can trigger a reload from here on.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Set before the check so each return to the foreground while shown and visible reloads
        // the list.
        resumed = true;
        refreshIfVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        refreshIfVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        attached = false;
    }

    @Override
    protected void initViews() {
        // Created here rather than at declaration, so a response can only be handled after
        // initViews.
        paramoList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        focusRecyclerview.setLayoutManager(linearLayoutManager);
        focusRecyclerview.setRefreshProgressStyle(ProgressStyle.SquareSpin);
        adapter = new SiftListAdapter(paramoList, this);
        focusRecyclerview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        focusRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Re-enables load-more on each pull, since onLoadMore and an empty load-more
                // response both switch it off.
                focusRecyclerview.setLoadingMoreEnabled(true);
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                // No page request is made; load-more just disables itself.
                focusRecyclerview.setLoadingMoreEnabled(false);
            }
        });
    }

    /**
     * Posts the user-type parameters to the endpoint. refresh=true replaces paramoList and false
     * appends; every call in this class passes true.
     */
    private void loadData(final boolean refresh) {
        BusinessApi.getInstance().postMap(ApiParams.getInstance().defaultUserTypeParams(),
                new JsonCallback<SiftBean>(SiftBean.class) {
                    @Override
                    public void onSuccess(SiftBean data) {
                        // Drops a response that arrives after onDestroy, before any view is
                        // touched.
                        if (!attached) return;
                        // Any non-null paramo counts as data, even an empty one. An empty one
                        // clears the list and hides the loading view, and only a null body or null
                        // paramo brings the no_live image.
                        if (data != null && data.paramo != null) {
                            if (refresh) {
                                paramoList.clear();
                                paramoList.addAll(data.paramo);
                                mLoadingView.hide();
                                adapter.setData(paramoList);
                                focusRecyclerview.refreshComplete();
                            } else {
                                paramoList.addAll(data.paramo);
                                adapter.setData(paramoList);
                                focusRecyclerview.loadMoreComplete();
                            }
                        } else {
                            // A refresh with nothing usable empties the list and shows the empty
                            // image. A load-more just closes its indicator and stops further
                            // load-more.
                            if (refresh) {
                                paramoList.clear();
                                mLoadingView.showEmpty(R.drawable.no_live);
                                adapter.setData(paramoList);
                                focusRecyclerview.refreshComplete();
                            } else {
                                focusRecyclerview.loadMoreComplete();
                                focusRecyclerview.setLoadingMoreEnabled(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, IOException exception, String msg) {
                        if (ListUtils.isEmpty(paramoList)) {
                            mLoadingView.showEmpty(R.drawable.no_live);
                        }

                        if (!attached) return;
                        if (refresh) {
                            focusRecyclerview.refreshComplete();
                        }
                        else {
                            focusRecyclerview.loadMoreComplete();
                        }
                        // The toast needs the fragment resumed, not hidden and visible, with the
                        // list still empty. Items from an earlier successful load suppress it.
                        if (resumed && notHidden && visibleToUser) {
                            if (paramoList == null || paramoList.size() == 0) {
                                ToastUtil.showToast(getActivity(), "加载失败");
                            }
                        }
                    }

                }, "http://live.example:9181/bac_live_pt.action");
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the hint only records the flag, because the check then fails. Showing it reloads
        // if the fragment is also resumed and not hidden.
        if (!isVisibleToUser) {
            visibleToUser = false;
            refreshIfVisible();
        }
        else {
            visibleToUser = true;
            refreshIfVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug("FollowFragment", "hidden:" + hidden);
        // Unhiding while resumed and visible reloads, and hiding only records the state.
        if (hidden) {
            notHidden = false;
            refreshIfVisible();
        }
        else {
            notHidden = true;
            refreshIfVisible();
        }
    }

    /**
     * 在相应生命周期&&未隐藏&&对用户可见
     * 则刷新数据
     */
    private void refreshIfVisible() {
        // Called after every flag change, onPause included, where resumed is already false. Only
        // transitions that leave all three true start a full reload.
        if (resumed && notHidden && visibleToUser) {
            loadData(true);
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshHotItemEvent event) {
        Logger.info("nana", "onEventMainThread: " + event.type);
        if (event != null) {
            // The event's boolean type replaces notHidden outright, so true acts as "shown" and
            // false as "hidden" before the usual check.
            notHidden = event.type;
            refreshIfVisible();
        }
    }
}
