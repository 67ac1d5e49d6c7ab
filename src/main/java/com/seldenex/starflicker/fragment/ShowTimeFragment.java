/*
 * Shows a vertical pull-to-refresh list of grouped live items fetched from a remote endpoint, and
 * drops inner items that have no live ID. Four flags track the fragment's state, and lifecycle,
 * visibility-hint, hidden-state and event-bus callbacks update them. Each change goes through
 * refreshIfVisible, which reloads only when the fragment is resumed, not hidden and visible to the
 * user. loadData posts the request. Its callback replaces or appends to paramoList, then drives
 * the adapter, the loading view and the list's refresh and load-more indicators. paramoList and
 * the adapter are created in initViews, so a load callback relies on that having run.
 */
package com.seldenex.starflicker.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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

public class ShowTimeFragment extends BaseFragment {
    /**
     * Cleared in onDestroy. onSuccess returns at once when it is false, and onError checks it
     * before touching the list indicators.
     */
    private boolean attached = true;
    /**
     * resumed starts false, so no load can start before the first onResume, even though the other
     * two flags start true.
     */
    private boolean resumed = false;
    private boolean notHidden = true;
    private boolean visibleToUser = true;
    private SiftListAdapter adapter;
    @BindView(R.id.focus_recyclerview)
    XRecyclerView focusRecyclerview;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    /**
     * This list instance is handed to the adapter's constructor, and loadData clears or appends to
     * it in place before each setData call.
     */
    private List<SiftBean.ParamoBean> paramoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_focus, container, false);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroy, so a view made again finds this fragment still
        // registered. From here on, a RefreshHotItemEvent can start a reload.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Set before the check so that returning to the foreground while shown and visible reloads
        // the list each time.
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
        // Created here rather than at declaration, so the load callbacks depend on initViews
        // having run before loadData.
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
        // A pull always reloads the whole list. Load-more only switches itself off, so this
        // listener never requests a further page.
        focusRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                focusRecyclerview.setLoadingMoreEnabled(false);
            }
        });
    }

    /**
     * Posts the default user-zone parameters to the endpoint with a callback typed to SiftBean.
     * refresh=true replaces paramoList, and false appends to it.
     */
    private void loadData(final boolean refresh) {
        BusinessApi.getInstance().postMap(ApiParams.getInstance().defaultUserZoneParams(), new JsonCallback<SiftBean>
                (SiftBean.class) {

            @Override
            public void onSuccess(SiftBean data) {
                // A response that arrives after onDestroy is dropped before any view is touched.
                if (!attached) return;
                // Only a non-null, non-empty paramo counts as data. An empty list takes the same
                // empty-state branch as a null body.
                if (data != null && data.paramo != null && data.paramo.size() > 0) {
                    if (refresh) {
                        paramoList.clear();
                        paramoList.addAll(data.paramo);
                        //过滤掉liveid为空的数据
                        for (int i = 0; i < paramoList.size(); i++) {
                            removeEmptyLiveItems(paramoList.get(i).list);
                        }
                        mLoadingView.hide();
                        adapter.setData(paramoList);
                        focusRecyclerview.refreshComplete();
                    } else {
                        paramoList.addAll(data.paramo);
                        adapter.setData(paramoList);
                        focusRecyclerview.loadMoreComplete();
                    }
                } else {
                    // With no data, a refresh clears the list and shows the no_live image, while a
                    // load-more closes its indicator and disables further load-more.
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
                } else {
                    focusRecyclerview.loadMoreComplete();
                }
                // The failure toast needs the fragment resumed, not hidden and visible, and the
                // list still empty. If items from an earlier load are present, no message appears.
                if (resumed && notHidden && visibleToUser) {
                    if (paramoList == null || paramoList.size() == 0) {
                        ToastUtil.showToast(getActivity(), "加载失败");
                    }
                }
            }

        }, "http://live.example:9181/bac_live_pt.action");
    }

    /**
     * Removes every item whose liveID is null or empty. On the first match it removes that item,
     * recurses over the whole list from the start, and breaks, so each removal costs a fresh scan
     * and one more level of recursion. Example: IDs [a, "", "", b] → index 1 removed → recurse on
     * [a, "", b] → index 1 removed → recurse on [a, b], which finds none.
     */
    private void removeEmptyLiveItems(List<SiftBean.ParamoBean.ListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).liveID)) {
                list.remove(i);
                removeEmptyLiveItems(list);
                break;
            }
        }
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the hint and rechecks. Becoming visible while resumed and not hidden triggers a
        // reload, and becoming invisible never does, because the check then fails.
        if (!isVisibleToUser) {
            visibleToUser = false;
            refreshIfVisible();
        } else {
            visibleToUser = true;
            refreshIfVisible();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Same pattern as the hint: unhiding while resumed and visible reloads, and hiding only
        // records the flag.
        if (hidden) {
            notHidden = false;
            refreshIfVisible();
        } else {
            notHidden = true;
            refreshIfVisible();
        }
    }

    /**
     * 在相应生命周期&&未隐藏&&对用户可见
     * 则刷新数据
     */
    private void refreshIfVisible() {
        // Reached after every flag change, including onPause where resumed is already false. Only
        // a transition that leaves all three flags true starts a load, and it is always a full
        // refresh.
        if (resumed && notHidden && visibleToUser) {
            loadData(true);
        }
    }

    /**
     * The event's type overwrites notHidden directly: true acts like being shown and false like
     * being hidden, then the usual check runs. No threadMode is given, so EventBus delivers on the
     * posting thread.
     */
    @Subscribe
    public void onEventMainThread(RefreshHotItemEvent event) {
        if (event != null) {
            notHidden = event.type;
            refreshIfVisible();
        }
    }
}
