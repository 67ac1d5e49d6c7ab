package com.seldenex.starflicker;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenex.starflicker.adapter.FansListAdapter;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.bean.FansListBean;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.views.LoadingView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 粉丝列表：关注了 extra "user_id" 用户的人。20 条一页，下拉刷新，上拉加载更多。
 */
public class FansListActivity extends BaseActivity {

    ImageView imgLeftBtn;
    TextView tvTitle;
    ImageView imgRightBtn;
    XRecyclerView recyclerView;
    LoadingView loadingView;

    String userId;
    List<FansListBean.ParamoBean> items = new ArrayList<>();
    FansListAdapter adapter;
    private int page = 1;
    private boolean active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void onDestroy() {
        active = false;
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_fans_list);
        imgLeftBtn = (ImageView) findViewById(R.id.img_left_btn);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imgRightBtn = (ImageView) findViewById(R.id.img_right_btn);
        recyclerView = (XRecyclerView) findViewById(R.id.fans_recyclerview);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        tvTitle.setText("粉丝");
        imgRightBtn.setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshProgressStyle(4);
        recyclerView.setLoadingMoreProgressStyle(4);
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                loadPage(true);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadPage(false);
            }
        });
    }

    @Override
    protected void initData() {
        userId = getIntent().getExtras().getString("user_id", "");
        adapter = new FansListAdapter(this, items, userId);
        recyclerView.setAdapter(adapter);
        loadPage(true);
    }

    /**
     * first: page 1 replaces the list (first load or pull-to-refresh); otherwise the page is
     * appended, and an empty page ends load-more.
     */
    private void loadPage(final boolean first) {
        Map<String, String> params = ApiParams.getInstance().beFocusListParams(userId, 20, page);
        BusinessApi.getInstance().postMap(params, new JsonCallback<FansListBean>(FansListBean.class) {
            @Override
            public void onSuccess(FansListBean bean) {
                if (!active) return;
                boolean empty = bean == null || bean.paramo == null || bean.paramo.size() == 0;
                if (first) {
                    items.clear();
                    if (empty) {
                        loadingView.showEmpty(R.drawable.message_followed_empty);
                    } else {
                        items.addAll(bean.paramo);
                        loadingView.showContent();
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                } else {
                    if (empty) {
                        recyclerView.setLoadingMoreEnabled(false);
                    } else {
                        items.addAll(bean.paramo);
                        adapter.notifyDataSetChanged();
                    }
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onError(Call call, IOException e, String msg) {
                if (!active) return;
                if (first) {
                    if (items.size() == 0) {
                        loadingView.showEmpty(R.drawable.message_followed_empty);
                    }
                    recyclerView.refreshComplete();
                } else {
                    page--;
                    recyclerView.loadMoreComplete();
                }
                ToastUtil.show(FansListActivity.this, "加载失败");
            }
        }, "http://api.example:9181/bac_live_pt.action");
    }
}
