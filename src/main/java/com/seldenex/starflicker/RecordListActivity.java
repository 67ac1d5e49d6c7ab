/*
 * Shows the device's recordings as a paged, pull-to-refresh list. initData builds the list and its
 * adapter and loads the first page of 10. After that, a refresh reloads from page 1 and a
 * load-more fetches the next page, both through loadVideos, with pageIndex shared between them.
 * videoList is the list handed to the adapter, and a DeleteVideoEvent from the event bus removes
 * matching entries from it. The loading view is hidden once data arrives and shows an empty image
 * when a load yields nothing or fails with no items listed.
 */
package com.seldenex.starflicker;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.adapter.RecordListAdapter;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.MyVideosResp;
import com.seldenex.starflicker.bean.event.DeleteVideoEvent;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.ListUtils;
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

public class RecordListActivity extends BaseActivity implements View.OnClickListener {
    private RecordListAdapter adapter;
    @BindView(R.id.img_left_btn) ImageView imgLeftBtn;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.img_right_btn) ImageView imgRightBtn;
    @BindView(R.id.record_list_rcv) XRecyclerView recordListRcv;
    @BindView(R.id.loading_view) LoadingView mLoadingView;
    List<MyVideosResp.VodNodeBean> videoList;
    /**
     * 1-based number of the page to request next; onRefresh resets it to 1, onLoadMore increments
     * it before fetching, and a failed load-more decrements it again.
     */
    private int pageIndex = 1;
    /**
     * Cleared in onDestroy; callbacks check it, so a reply that arrives after the screen has
     * closed does not touch the views.
     */
    private boolean isActive = true;
    int totalSize = 0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
        // Paired with the unregister in onDestroy; needed for the DeleteVideoEvent subscriber.
        EventBus.getDefault().register(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isActive = false;
    }

    private void initRecordList() {
        // Inflated with no parent and added as a list header, so it scrolls with the recordings.
        View recordListHead = LayoutInflater.from(RecordListActivity.this).inflate(R.layout.record_list_head, null);
        LinearLayoutManager recordListLayoutManager = new LinearLayoutManager(RecordListActivity.this);
        recordListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordListRcv.setLayoutManager(recordListLayoutManager);
        recordListRcv.setRefreshProgressStyle(ProgressStyle.SquareSpin);
        recordListRcv.setLoadingMoreProgressStyle(ProgressStyle.SquareSpin);
        recordListRcv.addHeaderView(recordListHead);
    }

    @Override protected void initViews() {
        setContentView(R.layout.activity_record_list);
        ButterKnife.bind(this);
        tvTitle.setText("我的录像");
        imgRightBtn.setVisibility(View.GONE);
    }

    @Override protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);
        recordListRcv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override public void onRefresh() {
                pageIndex = 1;
                // A refresh re-enables load-more, which an earlier empty page may have switched
                // off.
                recordListRcv.setLoadingMoreEnabled(true);
                loadVideos(true);
            }

            @Override public void onLoadMore() {
                pageIndex++;
                loadVideos(false);
            }
        });
    }

    /**
     * Relies on views already bound in initViews. The first page is requested here rather than
     * through loadVideos, so it ends neither a refresh nor a load-more on the list.
     */
    @Override protected void initData() {
        initRecordList();
        videoList = new ArrayList<>();
        adapter = new RecordListAdapter(videoList, this, true, VocApp.getInstance().getLoggedUser().imgUrl);
        recordListRcv.setAdapter(adapter);
        Map<String, String> params = ApiParams.getInstance().vodByDeviceParams(VocApp.deviceId, 10, pageIndex);
        BusinessApi.getInstance().postMap(params, new JsonCallback<MyVideosResp>(MyVideosResp.class) {
            @Override public void onSuccess(MyVideosResp response) {
                if (isActive) {
                    if (response != null && response.result != null && response.result.data != null
                            && response.result.data.vod_node != null) {
                        mLoadingView.hide();
                        // Appends to the list the adapter was built with; setVideos below runs in
                        // both branches.
                        videoList.addAll(response.result.data.vod_node);
                        totalSize = response.result.data.totalSize;
                    } else {
                        mLoadingView.showEmpty(R.drawable.unrecorded);
                    }
                    adapter.setVideos(videoList);
                }
            }

            @Override public void onError(Call call, IOException e, String error) {
                if (isActive) {
                    ToastUtil.show(RecordListActivity.this, "网络不给力");
                    mLoadingView.showEmpty(R.drawable.unrecorded);
                }
            }
        }, "http://api.example:9181/live.action");
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
        }
    }

    private void loadVideos(final boolean refresh) {
        Map<String, String> params = ApiParams.getInstance().vodByDeviceParams(VocApp.deviceId, 10, pageIndex);
        BusinessApi.getInstance().postMap(params, new JsonCallback<MyVideosResp>(MyVideosResp.class) {
            @Override public void onSuccess(MyVideosResp myVideosResp) {
                if (isActive) {
                    if (myVideosResp != null && myVideosResp.result != null && myVideosResp.result.data != null
                            && myVideosResp.result.data.vod_node != null) {
                        mLoadingView.hide();
                        // A refresh swaps in the response's list as videoList, so later appends
                        // and deletions act on that list, which is handed to the adapter again.
                        if (refresh) {
                            videoList = myVideosResp.result.data.vod_node;
                            adapter.setVideos(videoList);
                        } else {
                            videoList.addAll(myVideosResp.result.data.vod_node);
                            adapter.setVideos(videoList);
                        }
                    } else {
                        // A missing page on refresh empties the screen; on load-more it means
                        // there are no further pages, so load-more is turned off until the next
                        // refresh.
                        if (refresh) {
                            videoList.clear();
                            mLoadingView.showEmpty(R.drawable.unrecorded);
                            adapter.setVideos(videoList);
                        } else {
                            recordListRcv.setLoadingMoreEnabled(false);
                        }
                    }
                    // Every success branch ends the list's refresh or load-more indicator.
                    if (refresh) {
                        recordListRcv.refreshComplete();
                    } else {
                        recordListRcv.loadMoreComplete();
                    }
                }
            }

            @Override public void onError(Call call, IOException e, String error) {
                if (isActive) {
                    if (refresh) {
                        recordListRcv.refreshComplete();
                    } else {
                        // The failed page is asked for again by the next load-more.
                        pageIndex--;
                        recordListRcv.loadMoreComplete();
                    }
                    ToastUtil.show(RecordListActivity.this, "录像加载失败");
                    // Existing items stay visible after a failed load; the empty image appears
                    // only if nothing is listed.
                    if (ListUtils.isEmpty(videoList)) {
                        mLoadingView.showEmpty(R.drawable.unrecorded);
                    }
                }
            }
        }, "http://api.example:9181/live.action");
    }

    @Subscribe
    public void onEventMainThread(DeleteVideoEvent event) {
        if (event != null && !TextUtils.isEmpty(event.vod_id)) {
            for (int i = 0; i < videoList.size(); i++) {
                if (("" + videoList.get(i).vod_id).equals(event.vod_id)) {
                    videoList.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
            if (videoList.size() == 0) {
                mLoadingView.showEmpty(R.drawable.unrecorded);
            }
        }
    }
}
