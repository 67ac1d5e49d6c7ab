/*
 * Lists charge records for VocApp.deviceId in pages of 20, with load-more enabled and
 * pull-to-refresh turned off. onCreateView binds the views, initViews creates billList and the
 * adapter and fetches page 1, and initData hooks load-more to loadMoreBills, which shares the page
 * counter. Callbacks touch views only while active, which onDestroy clears, and show error toasts
 * only while visible, as tracked by onHiddenChanged.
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
import com.seldenex.starflicker.adapter.BillListAdapter;
import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.BillListBean;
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

/**
 * 我的-账单界面
 */
public class TopUpRecordsFragment extends BaseFragment{
    @BindView(R.id.loading_view)
    LoadingView loadingView;//空页面
    @BindView(R.id.follow_recyclerview)
    XRecyclerView followRecyclerview;//账单列表
    BillListAdapter adapter;//账单列表
    /**
     * Bill rows shown by the adapter; null until initRecyclerView creates it.
     */
    List<BillListBean.ParamoBean> billList;
    private int page = 1;
    private boolean active = true;//页面销毁后设置为false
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
        super.onDestroy();
        active = false;
    }

    @Override
    protected void initViews() {
        // Must come before the adapter is built, because it creates billList, which the adapter
        // receives.
        initRecyclerView();
        adapter = new BillListAdapter(billList,this);
        followRecyclerview.setAdapter(adapter);
            // The first request names page 1 directly, with 20 rows per page.
            Map<String, String> parmMap = ApiParams.getInstance().chargeRecordsParams(VocApp.deviceId, 20, 1);
        BusinessApi.getInstance().postMap(parmMap, new JsonCallback<BillListBean>(BillListBean.class) {
            @Override
            public void onSuccess(BillListBean bill) {
                if (active) {
                    // Only a non-null response with a non-empty paramo list fills the rows and
                    // hides the loading view; any other response shows the empty image.
                    if (bill!= null && bill.paramo != null && bill.paramo.size() != 0) {
                        billList.addAll(bill.paramo);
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
                    // A failed first load also shows the empty image, then toasts if the fragment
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
        billList = new ArrayList<BillListBean.ParamoBean>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        followRecyclerview.setLayoutManager(layoutManager);
        followRecyclerview.setRefreshProgressStyle(ProgressStyle.SquareSpin);
        followRecyclerview.setLoadingMoreProgressStyle(ProgressStyle.SquareSpin);
        // Pull-to-refresh is off, which is why onRefresh below does nothing; only load-more
        // triggers further requests.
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
                // page is advanced before the request, and a failed request steps it back.
                page = page + 1;
                loadMoreBills();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 加载更多数据的接口
     */
    private void loadMoreBills() {
        // Requests the page that onLoadMore has already raised, for example page 2 after the first
        // load.
        Map<String, String> parmMap = ApiParams.getInstance().chargeRecordsParams(VocApp.deviceId, 20, page);
        BusinessApi.getInstance().postMap(parmMap, new JsonCallback<BillListBean>(BillListBean.class) {
            @Override
            public void onSuccess(BillListBean bill) {
                if (active) {
                    // Rows are appended and redrawn. An empty or missing page turns load-more off,
                    // and nothing in this class turns it on again. The spinner stops in both
                    // cases.
                    if (bill!= null && bill.paramo != null && bill.paramo.size() != 0) {
                        billList.addAll(bill.paramo);
                        adapter.notifyDataSetChanged();
                    } else {
                        followRecyclerview.setLoadingMoreEnabled(false);
                    }
                    followRecyclerview.loadMoreComplete();

                }
            }

            @Override
            public void onError(Call call, IOException e, String errMsg) {
                // The failed page is asked for again by the next load-more.
                page--;
                // The step back happens even after onDestroy; only the view and toast work is
                // guarded. For example, a failed page 3 leaves page at 2, so the next load-more
                // asks for 3 again.
                if (active) {
                    followRecyclerview.loadMoreComplete();
                    if (visible) {
                        ToastUtil.showToast(getActivity(), "加载失败");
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
