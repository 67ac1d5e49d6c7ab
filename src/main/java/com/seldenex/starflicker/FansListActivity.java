/*
 * Fills the parent's three hooks: a "粉丝" title, a FansListAdapter over the inherited items list,
 * and a follower-list request whose reply is handed to showPage or showLoadError.
 */
package com.seldenex.starflicker;

import android.support.v7.widget.RecyclerView;

import com.seldenex.starflicker.adapter.FansListAdapter;
import com.seldenex.starflicker.bean.FansListBean;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;

import okhttp3.Call;

import java.io.IOException;
import java.util.Map;

/**
 * 粉丝列表：关注了 extra "user_id" 用户的人。20 条一页，下拉刷新，上拉加载更多。
 * Paging and display come from AttentionListActivity; only the title, adapter and request differ.
 */
public class FansListActivity extends AttentionListActivity {

    @Override
    protected String listTitle() {
        return "粉丝";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new FansListAdapter(this, items, userId);
    }

    @Override
    protected void loadPage(final boolean first) {
        // Uses the parent's page counter and a page size of 20, so paging and the rollback on a
        // failed load-more behave as in the parent.
        Map<String, String> params = ApiParams.getInstance().beFocusListParams(userId, 20, page);
        BusinessApi.getInstance().postMap(params, new JsonCallback<FansListBean>(FansListBean.class) {
            @Override
            public void onSuccess(FansListBean bean) {
                // Passes the same first flag on, so showPage still tells a refresh from an append.
                showPage(first, bean == null ? null : bean.paramo);
            }

            @Override
            public void onError(Call call, IOException e, String msg) {
                showLoadError(first);
            }
        }, LIST_URL);
    }
}
