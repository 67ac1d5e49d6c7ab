/*
 * Shows either followed streams or sifted streams in one XRecyclerView, with the mode chosen by
 * the focu_more_state extra. "0" gives a two-column grid fed by FocusMoreOtherAdapter, "1" gives a
 * vertical list fed by IndexListAdapter, and any other value gives a two-column grid fed by
 * SiftMoreAdapter, with that value as the title. initViews picks the layout and adapter, initData
 * attaches the adapter and sends the first request, and the refresh and load-more listener set in
 * initListeners pages through requestLives. Every network callback first checks active, so replies
 * that arrive after onDestroy leave the views alone.
 */
package com.seldenex.starflicker;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.adapter.FocusMoreOtherAdapter;
import com.seldenex.starflicker.adapter.IndexListAdapter;
import com.seldenex.starflicker.adapter.SiftMoreAdapter;
import com.seldenex.starflicker.base.BaseActivity;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.FocusBean;
import com.seldenex.starflicker.bean.SiftBean;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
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

public class FocuMoreLiveActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.img_left_btn)
    ImageView imgLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right_btn)
    ImageView imgRightBtn;
    @BindView(R.id.img_right_tv)
    TextView imgRightTv;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.focus_live_recyclerview)
    XRecyclerView focusLiveRecyclerview;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    /**
     * Only the adapter that matches focusState is created and the other two stay null, so every
     * use of them sits behind the same focusState checks.
     */
    IndexListAdapter focusLiveAdapter;
    FocusMoreOtherAdapter focusOtherAdapter;
    SiftMoreAdapter siftAdapter;
    /**
     * Shared by both focus adapters: the first load and load-more append to it, while a refresh
     * replaces it with the list from the reply.
     */
    List<FocusBean.ParamoBean> focusList;
    List<SiftBean.ParamoBean.ListBean> siftList;
    Map<String, String> requestParams;
    /**
     * Keeps its empty default when the intent has no extras; in sift mode it holds the query value
     * itself.
     */
    String focusState = "";
    String zoneOrActor = "";
    /**
     * Page number sent with focus requests. It starts at 1, onRefresh resets it to 1, and
     * onLoadMore advances it before sending.
     */
    int page = 1;
    /**
     * Network callbacks test this flag, so replies that arrive after destruction are dropped
     * instead of touching views.
     */
    boolean active = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustContentForStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active= false;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_focu_more_live);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout and throws if a required id is absent.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        focusList = new ArrayList<>();
        siftList = new ArrayList<>();
        // With no extras nothing in this block runs, so no adapter is created and focusState stays
        // empty.
        if(null != bundle){
            focusState = bundle.getString("focu_more_state");
            zoneOrActor = bundle.getString("zone_or_actor");
            if("0".equals(focusState)){//更多关注
                tvTitle.setText("更多关注");
                GridLayoutManager layoutmanager = new GridLayoutManager(FocuMoreLiveActivity.this, 2);
                focusLiveRecyclerview.setLayoutManager(layoutmanager);
                focusOtherAdapter = new FocusMoreOtherAdapter(focusList,FocuMoreLiveActivity.this,1);
            }else if("1".equals(focusState)){//直播关注
                tvTitle.setText("关注直播");
                LinearLayoutManager layoutmanager = new LinearLayoutManager(FocuMoreLiveActivity.this);
                layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
                focusLiveRecyclerview.setLayoutManager(layoutmanager);
                focusLiveAdapter = new IndexListAdapter(focusList,FocuMoreLiveActivity.this);
            }else {
                // In sift mode the extra is both the title and the key later passed to the query
                // parameters.
                tvTitle.setText(focusState);
                GridLayoutManager layoutmanager = new GridLayoutManager(FocuMoreLiveActivity.this, 2);
                focusLiveRecyclerview.setLayoutManager(layoutmanager);
                // Sift mode shows a single fetched list, so the pull-to-refresh and load-more
                // gestures are switched off.
                focusLiveRecyclerview.setPullRefreshEnabled(false);
                focusLiveRecyclerview.setLoadingMoreEnabled(false);
                siftAdapter = new SiftMoreAdapter(siftList,FocuMoreLiveActivity.this);
            }
        }
        imgRightBtn.setVisibility(View.GONE);
        focusLiveRecyclerview.setRefreshProgressStyle(ProgressStyle.SquareSpin);
        focusLiveRecyclerview.setLoadingMoreProgressStyle(ProgressStyle.SquareSpin);
    }

    @Override
    protected void initListeners() {
        imgLeftBtn.setOnClickListener(this);

        //设置刷新事件
        focusLiveRecyclerview.setLoadingListener(
                new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh starts again from page 1 and turns load-more back on, since an
                        // earlier empty page may have switched it off.
                        page = 1;
                        focusLiveRecyclerview.setLoadingMoreEnabled(true);
                        requestLives(true, 10); //刷新
                    }
                    @Override
                    public void onLoadMore() {
                        // The page is advanced before sending, and requestLives steps it back if
                        // the request fails. Example: while on page 2, load-more asks for page 3,
                        // and a failure returns page to 2.
                        page += 1;
                        requestLives(false, 10); //获取更多

                    }
                }
        );
    }

    @Override
    protected void initData() {
        // Relies on initViews having already created the adapter for the same focusState.
        if("0".equals(focusState) || "1".equals(focusState)){
            if("0".equals(focusState)){
                focusLiveRecyclerview.setAdapter(focusOtherAdapter);
            }else if ("1".equals(focusState)){
                focusLiveRecyclerview.setAdapter(focusLiveAdapter);
            }

            // The first focus request uses the current page (1) and a page size of 10, the same
            // size that refresh and load-more send.
            requestParams = ApiParams.getInstance().focusListWithStatusParams(VocApp.deviceId, 10, page, focusState);
            loadFocusList();

        } else {
            focusLiveRecyclerview.setAdapter(siftAdapter);
            // zone_or_actor chooses between a user-type query and a user-zone query, both keyed by
            // focusState.
            if ("actor".equals(zoneOrActor)) {
                requestParams = ApiParams.getInstance().queryUserTypeParams(focusState);
            } else {
                requestParams = ApiParams.getInstance().queryUserZoneParams(focusState);
            }
            requestSiftLives();

        }

    }

    private void loadFocusList() {
        BusinessApi.getInstance().postMap(requestParams, new JsonCallback<FocusBean>(FocusBean.class) {
            @Override
            public void onSuccess(FocusBean focusBean) {
                if (active) {
                    if (focusBean != null && focusBean.paramo != null) {
                        // The first page is appended to the shared list before it is handed to the
                        // adapter for the current mode.
                        focusList.addAll(focusBean.paramo);
                        loadingView.showContent();
                        if("0".equals(focusState)){
                            focusOtherAdapter.updateItems(focusList);
                        }else if("1".equals(focusState)){
                            focusLiveAdapter.setItems(focusList);
                        }
                    } else {
                        // A null reply or a missing paramo shows this mode's empty-state image
                        // instead of the list.
                        if("0".equals(focusState)){
                            loadingView.showEmpty(R.drawable.message_followed_empty);
                        }else if("1".equals(focusState)){
                            loadingView.showEmpty(R.drawable.focus_no_live);
                        }else {
                            loadingView.showEmpty(R.drawable.no_live);
                        }
                    }
                }

            }

            @Override
            public void onError(Call call, IOException e, String message) {
                if (active) {
                    // A failed request shows a toast and the same empty-state image as an empty
                    // reply.
                    ToastUtil.show(FocuMoreLiveActivity.this, "加载失败");
                    if("0".equals(focusState)){
                        loadingView.showEmpty(R.drawable.message_followed_empty);
                    }else if("1".equals(focusState)){
                        loadingView.showEmpty(R.drawable.focus_no_live);
                    }else {
                        loadingView.showEmpty(R.drawable.no_live);
                    }
                }
            }
        }, "http://api.example:9181/live_pt.action");
    }

    private void requestSiftLives() {
        BusinessApi.getInstance().postMap(requestParams, new JsonCallback<SiftBean>(SiftBean.class) {
            @Override
            public void onSuccess(SiftBean siftBean) {
                if (active) {
                    // Only the list inside the first paramo entry is used. A null reply, an empty
                    // paramo or a null list all lead to the empty state.
                    if (siftBean != null && null != siftBean.paramo && siftBean.paramo.size() > 0 && null != siftBean.paramo.get(0).list) {
                        siftList.addAll(siftBean.paramo.get(0).list);
                        // Entries without a liveID are removed before the adapter receives the
                        // list.
                        removeEmptyLives(siftList);
                        Logger.debug("demo", "onSuccess: " + siftList.size());
                        loadingView.showContent();
                        siftAdapter.setItems(siftList);
                    } else {
                        if("0".equals(focusState)){
                            loadingView.showEmpty(R.drawable.message_followed_empty);
                        }else if("1".equals(focusState)){
                            loadingView.showEmpty(R.drawable.focus_no_live);
                        }else {
                            loadingView.showEmpty(R.drawable.no_live);
                        }
                    }
                }

            }

            @Override
            public void onError(Call call, IOException e, String message) {
                if (active) {
                    ToastUtil.show(FocuMoreLiveActivity.this, "加载失败");
                    if("0".equals(focusState)){
                        loadingView.showEmpty(R.drawable.message_followed_empty);
                    }else if("1".equals(focusState)){
                        loadingView.showEmpty(R.drawable.focus_no_live);
                    }else {
                        loadingView.showEmpty(R.drawable.no_live);
                    }
                }
            }
        }, "http://api.example:9181/live_pt.action");
    }

    //删除无直播的主播
    private void removeEmptyLives(List<SiftBean.ParamoBean.ListBean> list) {
        // Finds the first entry whose liveID is null or empty, removes it, and recurses to scan
        // again from the start. The break ends this loop because the recursive call has already
        // handled the rest. Example: liveIDs [a, "", b, ""] first lose index 1, then the rescan
        // removes the new index 2, leaving [a, b]. The recursion depth grows with the number of
        // removed entries.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).liveID)) {
                list.remove(i);
                removeEmptyLives(list);
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, and it closes the activity.
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
        }
    }

    /**
     * 请求直播间列表数据
     */
    private void requestLives(final boolean isRefresh, int pageSize) {
        // page is the page number. Sift mode still rebuilds its query
        // here, but its reply is parsed as FocusBean.
        if("0".equals(focusState) || "1".equals(focusState)){
            // Rebuilt on every call so the request carries the current page value.
            requestParams = ApiParams.getInstance().focusListWithStatusParams(VocApp.deviceId, pageSize, page, focusState);
        } else {
            if ("actor".equals(zoneOrActor)) {
                requestParams = ApiParams.getInstance().queryUserTypeParams(focusState);
            } else {
                requestParams = ApiParams.getInstance().queryUserZoneParams(focusState);
            }
        }
        BusinessApi.getInstance().postMap(requestParams, new JsonCallback<FocusBean>(FocusBean.class) {
            @Override
            public void onSuccess(FocusBean focusBean) {
                if (active) {
                    if (focusBean != null && focusBean.paramo != null) {
                        // A refresh replaces focusList with the reply's list, so the adapter gets
                        // a new list object, while load-more appends to the existing one.
                        if (isRefresh) {
                            focusList = focusBean.paramo;
                            if("0".equals(focusState)){
                                focusOtherAdapter.updateItems(focusList);
                            }else if("1".equals(focusState)){
                                focusLiveAdapter.setItems(focusList);
                            }
                            // Each branch stops only its own indicator; without this call the
                            // refresh header would keep spinning.
                            focusLiveRecyclerview.refreshComplete();

                        } else {
                            focusList.addAll(focusBean.paramo);
                            if("0".equals(focusState)){
                                focusOtherAdapter.updateItems(focusList);
                            }else if("1".equals(focusState)){
                                focusLiveAdapter.setItems(focusList);
                            }
                            focusLiveRecyclerview.loadMoreComplete();

                        }
                        loadingView.showContent();
                    } else {
                        // An empty refresh clears the shown items and then shows this mode's
                        // empty-state image.
                        if (isRefresh) {
                            Logger.info("demo", "onSuccess: 没有数据");
                            focusList.clear();
                            if("0".equals(focusState)){
                                focusOtherAdapter.updateItems(focusList);
                            }else if("1".equals(focusState)){
                                focusLiveAdapter.setItems(focusList);
                            }
                            focusLiveRecyclerview.refreshComplete();
                            if("0".equals(focusState)){
                                loadingView.showEmpty(R.drawable.message_followed_empty);
                            }else if("1".equals(focusState)){
                                loadingView.showEmpty(R.drawable.focus_no_live);
                            }else {
                                loadingView.showEmpty(R.drawable.no_live);
                            }
                        } else {
                            // An empty load-more page means there are no more pages, so load-more
                            // stays off until the next refresh turns it back on.
                            focusLiveRecyclerview.loadMoreComplete();
                            focusLiveRecyclerview.setLoadingMoreEnabled(false);
                        }

                    }

                }

            }

            @Override
            public void onError(Call call, IOException e, String message) {
                if (active) {
                    // On failure the current list is kept, the running refresh or load-more
                    // indicator is stopped, and a failed load-more steps the page back so the
                    // next one asks for the same page again.
                    if (isRefresh) {
                        focusLiveRecyclerview.refreshComplete();
                    } else {
                        page -= 1;
                        focusLiveRecyclerview.loadMoreComplete();
                    }
                    ToastUtil.show(FocuMoreLiveActivity.this, "加载失败");
                }

            }
        }, "http://api.example:9181/live_pt.action");
    }
}
