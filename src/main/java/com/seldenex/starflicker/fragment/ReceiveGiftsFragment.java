/*
 * Shows a paged list of the gifts received for this device's user. initViews prepares the list and
 * requests page 1, and later pages are fetched when the list asks for more, with page holding the
 * last page requested. The request callbacks add to the gifts list that was handed to the adapter,
 * and each callback checks alive so that replies after onDestroy are dropped. visibleToUser
 * decides whether failures are shown as a toast.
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
import com.seldenex.starflicker.adapter.GiftListAdapter;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.GiftListBean;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.views.LoadingView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收到的礼物
 */

public class ReceiveGiftsFragment extends BaseFragment {


    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.follow_recyclerview)
    XRecyclerView followRecyclerview;
    /**
     * Starts at 1 to match the page that initViews requests.
     */
    private int page = 1;
    private boolean alive = true;
    /**
     * Created in initRecycler and null until then.
     */
    List<GiftListBean.ParamoBean> gifts;
    GiftListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the fragment_my_bills layout, which must contain both loading_view and
        // follow_recyclerview for binding to succeed.
        View layoutView = inflater.inflate(R.layout.fragment_my_bills, container, false);
        ButterKnife.bind(this, layoutView);
        return layoutView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        alive = false;
    }

    @Override
    protected void initViews() {
        // Must come first, because it creates gifts, which the adapter receives on the next line.
        // In the other order the adapter would get null.
        initRecycler();
        adapter = new GiftListAdapter(gifts, this, false);
        followRecyclerview.setAdapter(adapter);

        // Requests the first page with 20 items per page; loadMore uses the same size.
        Map<String, String> maps = ApiParams.getInstance().giftsReceivedParams(VocApp.deviceId, 20, 1);
        BusinessApi.getInstance().postMap(maps, new JsonCallback<GiftListBean>(GiftListBean.class) {
            @Override
            public void onSuccess(GiftListBean bean) {
                if (!alive) {
                    return;
                }
                // An empty first page shows the empty image in place of the list.
                if (bean == null || bean.paramo == null || bean.paramo.size() == 0) {
                    loadingView.showEmpty(R.drawable.unrecorded);
                } else {
                    gifts.addAll(bean.paramo);
                    loadingView.hide();
                }

                // Runs on both branches, so the list redraws even when nothing was added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, IOException e, String message) {
                if (!alive) {
                    return;
                }
                loadingView.showEmpty(R.drawable.unrecorded);
                if (visibleToUser) {
                    ToastUtil.show(getActivity(), "加载失败");
                }
            }
        }, "http://api.example/live.action");
    }

    private void initRecycler() {
        gifts = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        followRecyclerview.setLayoutManager(linearLayoutManager);
        followRecyclerview.setRefreshProgressStyle(ProgressStyle.SquareSpin);//设置下拉刷新Type
        followRecyclerview.setLoadingMoreProgressStyle(ProgressStyle.SquareSpin);//设置上拉加载Type
        // With pull-to-refresh off, only load-more fetches data after the first page, which leaves
        // onRefresh below empty.
        followRecyclerview.setPullRefreshEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();

        followRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // page advances before the request is sent, and an error steps it back.
                page++;
                loadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void loadMore() {
        Map<String, String> map = ApiParams.getInstance().giftsReceivedParams(VocApp.deviceId, 20, page);
        BusinessApi.getInstance().postMap(map, new JsonCallback<GiftListBean>(GiftListBean.class) {

            @Override
            public void onSuccess(GiftListBean bean) {
                if (!alive) {
                    return;
                }
                if (bean == null || bean.paramo == null || bean.paramo.size() == 0) {
                    // An empty page means there is no more data, so load-more is switched off.
                    followRecyclerview.setLoadingMoreEnabled(false);
                } else {
                    gifts.addAll(bean.paramo);
                    adapter.notifyDataSetChanged();
                }
                // Ends the loading footer whether or not items arrived.
                followRecyclerview.loadMoreComplete();
            }

            @Override
            public void onError(Call call, IOException e, String message) {
                // Stepped back before the alive check. For example, a failed request for page 3
                // sets page to 2, so the next load-more asks for page 3 again.
                page--;
                if (!alive) {
                    return;
                }
                followRecyclerview.loadMoreComplete();
                if (visibleToUser) {
                    ToastUtil.show(getActivity(), "加载失败");
                }
            }
        }, "http://api.example/live.action");

    }

    /**
     * Starts true, and onHiddenChanged keeps it in step with the hidden state.
     */
    boolean visibleToUser = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            visibleToUser = false;
        } else {
            visibleToUser = true;
        }
    }
}
