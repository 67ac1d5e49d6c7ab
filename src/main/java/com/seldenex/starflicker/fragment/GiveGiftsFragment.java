/*
 * Paged list of gift records. initViews requests page 1 with 20 entries and fills the adapter.
 * Each load-more then appends the next page of 20 until an empty response turns load-more off.
 * Pull-to-refresh is disabled. active drops callbacks after onDestroy, and shown, which
 * onHiddenChanged updates, only decides whether a failure toast appears. items is the one list
 * shared with the adapter and is appended to in place.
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
import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.GiftListBean;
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

public class GiveGiftsFragment extends BaseFragment {
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.follow_recyclerview)
    XRecyclerView followRecyclerview;

    /**
     * Created in initList, which initViews calls before building the adapter, so the adapter
     * receives a non-null list.
     */
    List<GiftListBean.ParamoBean> items;

    /**
     * Holds the last page requested. initViews asks for page 1 directly, and each load-more moves
     * it to 2, 3 and so on.
     */
    private int page = 1;
    GiftListAdapter adapter;
    boolean active = true;
    boolean shown = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_bills, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Set false so requests still in flight skip their view updates.
        active = false;
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // Must run first, because it creates items and sets the layout manager before the adapter
        // is attached.
        initList();
        adapter = new GiftListAdapter(items, this, true);
        followRecyclerview.setAdapter(adapter);
        // The first request gives page 1 literally and leaves page at 1, so the first load-more
        // asks for page 2.
        Map<String, String> params = ApiParams.getInstance().giftsGivenParams(VocApp.deviceId, 20, 1);
        BusinessApi.getInstance().postMap(params, new JsonCallback<GiftListBean>(GiftListBean.class) {
            @Override
            public void onSuccess(GiftListBean bean) {
                if (!active) return;
                // An empty first page shows the empty picture. Either way the adapter is notified.
                if(bean == null || bean.paramo == null || bean.paramo.size() == 0){
                    loadingView.showEmpty(R.drawable.unrecorded);
                }else{
                    items.addAll(bean.paramo);
                    loadingView.showContent();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, IOException e, String error) {
                if (active) {
                    // A failed first request always shows the empty picture. The toast is added
                    // only while the fragment is not hidden.
                    loadingView.showEmpty(R.drawable.unrecorded);
                    if (shown) {
                        ToastUtil.showToast(getActivity(), "加载失败");
                    }
                }
            }
        }, "http://api.example:9181/bac_live_pt.action");
    }

    private void initList() {
        items = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        followRecyclerview.setLayoutManager(manager);
        //设置recyclerview刷新样式
        followRecyclerview.setRefreshProgressStyle(ProgressStyle.SquareSpin);
        followRecyclerview.setLoadingMoreProgressStyle(ProgressStyle.SquareSpin);
        // Only load-more is used here, which is why onRefresh below does nothing.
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
                // page moves forward before the request. After page 1, the first load-more sends
                // 2, and if that fails onError steps page back to 1 so the next attempt sends 2
                // again.
                page++;
                loadMore();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    private void loadMore() {
        Map<String, String> params = ApiParams.getInstance().giftsGivenParams(VocApp.deviceId, 20, page);
        BusinessApi.getInstance().postMap(params, new JsonCallback<GiftListBean>(GiftListBean.class) {
            @Override
            public void onSuccess(GiftListBean bean) {
                if (!active) return;
                // An empty or missing page counts as the end and disables load-more.
                // loadMoreComplete then runs in both cases to reset the footer.
                if(bean == null || bean.paramo == null || bean.paramo.size() == 0){
                    followRecyclerview.setLoadingMoreEnabled(false);
                }else{
                    items.addAll(bean.paramo);
                    adapter.notifyDataSetChanged();
                }
                followRecyclerview.loadMoreComplete();
            }

            @Override
            public void onError(Call call, IOException e, String error) {
                // On error the footer resets, and page steps back so the next load-more asks for
                // the failed page again.
                page--;
                if (active) {
                    followRecyclerview.loadMoreComplete();
                    if (shown) {
                        ToastUtil.showToast(getActivity(), "加载失败");
                    }
                }
            }
        }, "http://api.example:9181/bac_live_pt.action");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the error toasts read shown. Hiding the fragment neither cancels nor delays any
        // request.
        if (hidden) {
            shown = false;
        } else {
            shown = true;
        }
    }
}
