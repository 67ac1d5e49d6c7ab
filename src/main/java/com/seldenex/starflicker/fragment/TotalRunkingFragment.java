/*
 * Shows an all-time gift ranking in a recycler view with pull-to-refresh and load-more, fetched
 * through giveGiftAllParams in pages of 10 for StorageBean.userId. onCreateView binds the views,
 * initViews builds rankingList and the adapter and requests the first page, and initData wires
 * refresh and load-more to requestRanking, which shares the page counter and the list. Each
 * network callback checks active before it touches views, and error toasts appear only while
 * visible, which onHiddenChanged maintains.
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
import com.seldenex.starflicker.adapter.FansRankingAdapter;
import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.bean.RunkingListbean;
import com.seldenex.starflicker.bean.storage.StorageBean;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.views.LoadingView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TotalRunkingFragment extends BaseFragment{
    @BindView(R.id.loading_view)
    LoadingView loadingView;//空页面
    @BindView(R.id.follow_recyclerview)
    XRecyclerView followRecyclerview;
    FansRankingAdapter adapter;//粉丝榜
    /**
     * Backing list handed to the adapter; it is null until initRecyclerView creates it.
     */
    List<RunkingListbean.ParamsBean.ListBean> rankingList;
    /**
     * 1-based page number sent with each request; refresh resets it to 1 and load-more raises it.
     */
    private int page = 1;
    boolean active = true;//页面销毁时设置为false
    boolean visible = true;//记录当前Fragment是否可见

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_bills,container,false);
        // Fills loadingView and followRecyclerview, so neither may be used before this returns.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Once this is false, any network callback that arrives afterwards skips all of its view
        // updates.
        active = false;
        super.onDestroy();

    }

    @Override
    protected void initViews() {
        // Must come before the adapter is built, because it creates rankingList, which the adapter
        // receives.
        initRecyclerView();
        adapter = new FansRankingAdapter(rankingList,this);
        followRecyclerview.setAdapter(adapter);
        int pagesize = 10;
        // With page still at its starting value of 1, this asks for the first 10 entries.
        Map<String, String> parmMap = ApiParams.getInstance().giveGiftAllParams(StorageBean.userId,pagesize, page);
        BusinessApi.getInstance().postMap(parmMap, new JsonCallback<RunkingListbean>(RunkingListbean.class) {
            @Override
            public void onSuccess(RunkingListbean mranking) {
                if (active) {
                    // A non-null response with at least one entry is appended and the loading view
                    // is hidden. Anything else shows the empty image. In both cases the adapter
                    // redraws.
                    if (mranking != null && mranking.params != null && mranking.params.list != null && mranking.params.list.size() > 0) {
                        rankingList.addAll(mranking.params.list);
                        loadingView.hide();
                    } else {
                        loadingView.showEmpty(R.drawable.unrecorded);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, IOException e, String errMsg) {
                if (active) {
                    // A failed first load shows the empty image and toasts only while the fragment
                    // is visible.
                    loadingView.showEmpty(R.drawable.unrecorded);
                    if (visible) {
                        ToastUtil.showToast(getActivity(), "加载失败");
                    }
                }
            }
        }, "http://live.example:9181/live_pt.action");
    }
    /**
     * 设置RecyclerView的属性
     */
    private void initRecyclerView() {
        rankingList = new ArrayList<RunkingListbean.ParamsBean.ListBean>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        followRecyclerview.setLayoutManager(layoutManager);
        followRecyclerview.setRefreshProgressStyle(ProgressStyle.SquareSpin);
        followRecyclerview.setLoadingMoreProgressStyle(ProgressStyle.SquareSpin);
    }

    @Override
    protected void initData() {
        super.initData();
        // These callbacks rely on rankingList and adapter from initViews and on the page field
        // shared with requestRanking.
        followRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and turns load-more back on, since an empty load-more
                // page switches it off.
                page = 1;
                followRecyclerview.setLoadingMoreEnabled(true);
                requestRanking(true,10);
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request, and a failed request steps it back.
                page = page + 1;
                requestRanking(false,10);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Fetches the current page at the given size. refresh decides whether a result replaces the
     * list and ends the refresh spinner, or is appended and ends the load-more spinner.
     */
    private void requestRanking(boolean refresh,int pagesize){
        Map<String, String> parmMap = ApiParams.getInstance().giveGiftAllParams(StorageBean.userId, pagesize, this.page);
        BusinessApi.getInstance().postMap(parmMap, new JsonCallback<RunkingListbean>(RunkingListbean.class) {
            @Override
            public void onSuccess(RunkingListbean mranking) {
                if (active) {
                    // Example: after a refresh returns 10 rows, a load-more of page 2 that returns
                    // 4 rows appends them, and the adapter gets the whole list of 14.
                    if (mranking != null && mranking.params != null && mranking.params.list != null && mranking.params.list.size() > 0) {
                        if (refresh) {
                            rankingList.clear();
                            rankingList.addAll(mranking.params.list);
                            loadingView.hide();
                            adapter.setItems(rankingList);
                            followRecyclerview.refreshComplete();
                        } else {
                            rankingList.addAll(mranking.params.list);
                            adapter.setItems(rankingList);
                            followRecyclerview.loadMoreComplete();
                        }
                    } else {
                        // An empty refresh clears the list and shows the empty image. An empty
                        // load-more stops its spinner and turns load-more off, and page keeps its
                        // raised value until the next refresh resets it.
                        if (refresh) {
                            rankingList.clear();
                            loadingView.showEmpty(R.drawable.unrecorded);
                            adapter.setItems(rankingList);
                            followRecyclerview.refreshComplete();
                        } else {
                            followRecyclerview.loadMoreComplete();
                            followRecyclerview.setLoadingMoreEnabled(false);
                        }
                    }
                }

            }

            @Override
            public void onError(Call call, IOException e, String errMsg) {
                if (active) {
                    // On error the list is left as it is, the pending spinner is stopped, and a
                    // failed load-more steps page back.
                    if (refresh) {
                        followRecyclerview.refreshComplete();
                    } else {
                        page--;
                        followRecyclerview.loadMoreComplete();
                    }
                }
            }
        }, "http://live.example:9181/live_pt.action");

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps visible in step with show and hide, so error toasts are skipped while the fragment
        // is hidden.
        if (hidden == true) {
            visible = false;
        } else {
            visible = true;
        }
    }
}
