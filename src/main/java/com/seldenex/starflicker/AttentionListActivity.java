/*
 * Lists, page by page, the users tied to the user in extra "user_id". initData reads the id,
 * builds the adapter and loads page 1. Pull-to-refresh resets the page to 1, load-more raises it,
 * and each loadPage reply reaches showPage or showLoadError carrying the same first flag. Those
 * two share the items list given to the adapter, the page counter and the active flag. listTitle,
 * createAdapter and loadPage are the hooks a subclass overrides.
 */
package com.seldenex.starflicker;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenex.starflicker.adapter.FansAndAttentionAdapter;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.bean.FocusBean;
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
 * 关注列表：extra "user_id" 的用户关注了谁。20 条一页，下拉刷新，上拉加载更多。
 * FansListActivity extends it with its own title, adapter and request.
 */
public class AttentionListActivity extends BaseActivity {

    /**
     * Package-visible so FansListActivity posts its request to the same endpoint.
     */
    static final String LIST_URL = "http://api.example:9181/bac_live_pt.action";

    ImageView imgLeftBtn;
    TextView tvTitle;
    ImageView imgRightBtn;
    XRecyclerView recyclerView;
    LoadingView loadingView;

    String userId;
    // FocusBean.ParamoBean here, FansListBean.ParamoBean in FansListActivity
    List items = new ArrayList<>();
    /**
     * Built in initData by createAdapter, so it is null until then.
     */
    RecyclerView.Adapter adapter;
    /**
     * One-based number of the last page requested; onRefresh resets it to 1, onLoadMore raises it
     * before the request and a failed load-more lowers it back.
     */
    int page = 1;
    private boolean active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void onDestroy() {
        // Cleared before the views go away, so showPage and showLoadError ignore replies that
        // arrive later.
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
        tvTitle.setText(listTitle());
        imgRightBtn.setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.SquareSpin);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.SquareSpin);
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
                // An earlier empty page may have switched load-more off; a refresh starts over, so
                // it is turned back on.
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
        // userId must be read before createAdapter, which passes it to the adapter; a missing key
        // gives an empty id.
        userId = getIntent().getExtras().getString("user_id", "");
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        loadPage(true);
    }

    protected String listTitle() {
        return "关注";
    }

    protected RecyclerView.Adapter createAdapter() {
        return new FansAndAttentionAdapter(this, items, userId);
    }

    /**
     * Requests the current page; the reply goes to showPage, a failure to showLoadError.
     */
    protected void loadPage(final boolean first) {
        // Asks for 20 rows of page number page for userId.
        Map<String, String> params = ApiParams.getInstance().focusListParams(userId, 20, page);
        BusinessApi.getInstance().postMap(params, new JsonCallback<FocusBean>(FocusBean.class) {
            @Override
            public void onSuccess(FocusBean bean) {
                // A null body is passed on as null rows, which showPage treats like an empty page.
                showPage(first, bean == null ? null : bean.paramo);
            }

            @Override
            public void onError(Call call, IOException e, String msg) {
                showLoadError(first);
            }
        }, LIST_URL);
    }

    /**
     * first: page 1 replaces the list (first load or pull-to-refresh); otherwise the page is
     * appended, and an empty page ends load-more.
     */
    void showPage(boolean first, List rows) {
        if (!active) return;
        boolean empty = rows == null || rows.size() == 0;
        if (first) {
            items.clear();
            if (empty) {
                // A refresh that returns nothing still clears the old rows and shows the empty
                // placeholder.
                loadingView.showEmpty(R.drawable.message_followed_empty);
            } else {
                items.addAll(rows);
                loadingView.showContent();
            }
            adapter.notifyDataSetChanged();
            recyclerView.refreshComplete();
        } else {
            if (empty) {
                // An empty page means the list has run out, so load-more stays off until the next
                // refresh.
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                items.addAll(rows);
                adapter.notifyDataSetChanged();
            }
            recyclerView.loadMoreComplete();
        }
    }

    void showLoadError(boolean first) {
        if (!active) return;
        if (first) {
            // A failed refresh keeps any rows already listed; the placeholder appears only when
            // there are none.
            if (items.size() == 0) {
                loadingView.showEmpty(R.drawable.message_followed_empty);
            }
            recyclerView.refreshComplete();
        } else {
            // Undoes the raise in onLoadMore so the next load-more asks for the same page again:
            // page 3 failing leaves page at 2, and the retry requests 3.
            page--;
            recyclerView.loadMoreComplete();
        }
        ToastUtil.show(this, "加载失败");
    }
}
