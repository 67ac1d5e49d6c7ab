/*
 * Shows a pull-to-refresh list of live rooms under an image banner and keeps it current with two
 * repeating handler messages. Message 1 re-fetches each visible entry whose liveStatus is 1 every
 * 10 seconds, and message 2 reloads the whole list and the banner every 5 minutes. updateTimers
 * starts or stops both from the combined resumed, visibleToUser and shown flags, which the
 * lifecycle callbacks, the visibility hint, hide/show and RefreshHotItemEvent set. Dragging the
 * list pauses both messages until the finger lifts. Each list load asks the server for step × page
 * rows and replaces hotList with the reply, so page decides how many rows are shown.
 */
package com.seldenex.starflicker.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.WebActivity;
import com.seldenex.starflicker.adapter.HotListAdapter;
import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.HotBannerBean;
import com.seldenex.starflicker.bean.HotListBean;
import com.seldenex.starflicker.bean.event.RefreshHotItemEvent;
import com.seldenex.starflicker.callback.JsonCallback;
import com.seldenex.starflicker.net.ApiParams;
import com.seldenex.starflicker.net.BusinessApi;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.CustomItemAnimator;
import com.seldenex.starflicker.util.HostConfig;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.util.Logger;
import com.seldenex.starflicker.util.ToastUtil;
import com.seldenex.starflicker.views.LoadingView;
import com.seldenex.starflicker.views.bannerviewpager.Banner;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HotFragment extends BaseFragment {
	XRecyclerView recyclerView;
	Banner banner;
	View layoutView;
	View headerView;
	LoadingView loadingView;
	List<String> imageUrls;
	private HotListAdapter adapter;
	/**
	 * Backing list for the adapter; each list reply replaces this object, so the adapter is handed
	 * the new one through setHotList.
	 */
	private List<HotListBean.ParamoBean> hotList;
	/**
	 * Multiplier for the request size: a load asks for 5 × page rows, or totalCount × 1 on a timed
	 * or fallback full refresh.
	 */
	private int page = 1;

	/**
	 * 是否处于 onResume 之后
	 */
	boolean resumed = false;
	/**
	 * frgment 是否可见
	 */
	boolean visibleToUser = true;
	/**
	 * 是否显示（未被隐藏）
	 */
	boolean shown = true;
	/**
	 * 定时器是否正在运行
	 */
	boolean timersRunning = false;
	/**
	 * 是否正在滑动列表
	 */
	boolean touching = false;
	/**
	 * fragment 是否未被销毁
	 */
	boolean alive = true;
	/**
	 * Row count of the last list reply, counted before the device's own entry is removed; full
	 * refreshes request this many rows so the list keeps its length. Starts at 5.
	 */
	int totalCount = 5;
	/**
	 * URLs the banner last showed; each new banner reply is compared with them so the banner is
	 * only rebuilt when its images change.
	 */
	List<String> lastBannerUrls = new ArrayList<>();
	/*
	 * 定时任务，每10秒刷新一次可见的直播项，每5分钟刷新一次列表和banner
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Both cases post their own message again, so once started each one repeats until
			// updateTimers or a touch removes it.
			switch (msg.what) {
			case 1:
				//刷新可见的直播项
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// These are adapter positions; the first two come before the data, so list index
				// is position − 2 and i > 1 skips positions 0 and 1. Example: visible positions 1
				// to 4 check list indexes 0 to 2, as long as size ≥ i − 1.
				int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				Logger.d("vivi", "handleMessage: " + firstVisibleItem + lastVisibleItem);
				if (hotList != null && adapter != null) {
					for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
						if (hotList.size() >= i - 1 && i > 1) {
							if (hotList.get(i - 2).liveStatus == 1) {
								refreshItem(i);
							}
						}
					}

				}
				handler.sendEmptyMessageDelayed(1, 10000);
				break;
			case 2:
				//刷新list
				if (hotList != null) {
					// page is 1 only while loadHotList builds its request, which therefore asks
					// for totalCount rows; afterwards page becomes (totalCount + 2) / 5, at least
					// 1, so load-more continues from about that size. Example: totalCount 12 gives
					// page 2, and the next load-more asks for 15; totalCount 2 gives 0, so page 1.
					page = 1;
					loadHotList(true, totalCount);
					page = ((totalCount + 2) / 5 > 0) ? (totalCount + 2) / 5 : 1;

				}
				handler.sendEmptyMessageDelayed(2, 5 * 60 * 1000);
				break;
			}
			super.handleMessage(msg);
		}
	};

	public HotFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the fragment's whole life so RefreshHotItemEvent can change the shown
		// flag; onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Each network callback here checks alive before touching the list or banner.
		alive = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// Pause and resume feed the same flag combination as the visibility hint and hide/show;
		// updateTimers decides from all three.
		updateTimers();
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		updateTimers();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Logger.i("FollowFragment", "onCreateView");
		layoutView = inflater.inflate(R.layout.fragment_follow, container, false);

		recyclerView = layoutView.findViewById(R.id.follow_recyclerview);
		loadingView = layoutView.findViewById(R.id.loading_view);
		return layoutView;
	}

	@Override
	protected void initViews() {
		imageUrls = new ArrayList<>();

		// The header must exist before initRecyclerView, which adds it above the list.
		headerView = View.inflate(getActivity(), R.layout.header_vp_focus, null);
		banner = headerView.findViewById(R.id.banner);
		// Hidden again by the first list reply, whether it succeeds or fails.
		loadingView.show();
		initRecyclerView();
	}

	private void loadBanner() {
		Map<String, String> bannerMap = ApiParams.getInstance().bannerParams();
		BusinessApi.getInstance().postMap(bannerMap, new JsonCallback<HotBannerBean>(HotBannerBean.class) {
			@Override
			public void onSuccess(final HotBannerBean bean) {
				if (alive) {
					if (bean != null && bean.paramo != null && bean.paramo.size() > 0) {
						banner.setVisibility(View.VISIBLE);
						imageUrls.clear();

						for (int i = 0; i < bean.paramo.size(); i++) {
							imageUrls.add(bean.paramo.get(i).imageUrl);
						}
						// The adapter is rebuilt and autoplay restarted only when the image set
						// changed; an unchanged reply leaves the running banner alone.
						if (!sameContents(lastBannerUrls, imageUrls)) {
							banner.setAdapter(imageUrls, getActivity(), R.drawable.point_hover, R.drawable.point);
							banner.setTime(5000);
							banner.startAutoPlay();

							banner.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(int position) {
									if (!TextUtils.isEmpty(bean.paramo.get(position).key)) {
										Bundle bundle = new Bundle();
										HotBannerBean.ParamoBean paramoBean = bean.paramo.get(position);
										bundle.putString("to_load_url", paramoBean.key.startsWith("http") ? paramoBean.key : "http://" + paramoBean.key);
										ActivityNavigator.startActivity(HotFragment.this, WebActivity.class, bundle);
									}
								}
							});
						}
						// 保存副本，否则下次 clear 时会把旧数据一起清掉
						lastBannerUrls = new ArrayList<>(imageUrls);

					} else {
						banner.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onError(Call call, IOException e, String errMsg) {
				if (alive) {
					banner.setVisibility(View.GONE);
				}
			}
		}, "http://api.example:9181/bac_live_pt.action");
	}

	/**
	 * Compares the lists as unordered collections: same size and every new URL present in the old
	 * list. Example: [a, b] and [b, a] count as equal, so reordering alone does not rebuild the
	 * banner.
	 */
	public boolean sameContents(List oldData, List newData) {
		Logger.d("vivi", "" + (oldData.size() == newData.size()) + oldData.containsAll(newData));
		return oldData.size() == newData.size() && oldData.containsAll(newData);
	}

	private void initRecyclerView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new CustomItemAnimator());
		recyclerView.setRefreshProgressStyle(ProgressStyle.SquareSpin);
		recyclerView.setLoadingMoreProgressStyle(ProgressStyle.SquareSpin);
		recyclerView.addHeaderView(headerView);
		// Until this runs hotList is null, and message 2 skips its refresh.
		hotList = new ArrayList<>();
		adapter = new HotListAdapter(hotList, this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh goes back to the first 5 rows and turns load-more on again,
				// since a short reply may have turned it off.
				page = 1;
				recyclerView.setLoadingMoreEnabled(true);
				loadHotList(true, 5);
			}

			@Override
			public void onLoadMore() {
				// Load-more requests one more page of 5, receiving the whole list from the start,
				// not only the new rows.
				page++;
				loadHotList(false, 5);

			}

		});

		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returns false so the list still scrolls. The first move removes both timer
				// messages; lifting posts them again a little later than their usual 10 seconds
				// and 5 minutes.
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_UP:
					if (touching) {
						touching = false;
						handler.sendEmptyMessageDelayed(1, 12000);
						handler.sendEmptyMessageDelayed(2, 5 * 60 * 1000 + 2000);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (!touching) {
						handler.removeMessages(1);
						handler.removeMessages(2);
						touching = true;
					}
					break;
				}
				return false;
			}
		});
	}

	private boolean firstPlayLogged = false;

	private void logFirstPlayUrl() {
		// Runs at most once per fragment instance, on the first non-empty refresh reply, passing
		// the first entry's playUrl to HostConfig.
		if (!firstPlayLogged && !ListUtils.isEmpty(hotList)) {
			HostConfig.getInstance().fetchBestPullIp("" + hotList.get(0).playUrl);
			firstPlayLogged = true;
		}
	}

	private void loadHotList(final boolean refresh, final int step) {
		if (refresh) {
			// Each refresh also reloads the banner.
			loadBanner();
		}
		// The reply replaces the list, so the request covers all rows up to step × page. Example:
		// page 3 with step 5 asks for 15.
		Map<String, String> hotListMap = ApiParams.getInstance().hotListParams(step * page, 1);
		BusinessApi.getInstance().postMap(hotListMap, new JsonCallback<HotListBean>(HotListBean.class) {
			@Override
			public void onSuccess(HotListBean bean) {
				loadingView.hide();
				if (alive) {
					if (bean != null && bean.paramo != null) {
						if (refresh) {
							hotList = bean.paramo;
							logFirstPlayUrl();
							// totalCount is taken before the device's own entry is removed.
							totalCount = hotList.size();
							// Removes only the first entry whose userID equals VocApp.deviceId,
							// then stops.
							for (int i = 0; i < hotList.size(); i++) {
								if (VocApp.deviceId.equals("" + hotList.get(i).userID)) {
									hotList.remove(i);
									break;
								}
							}
							Logger.d("vivi", "onSuccess: 有数据" + hotList.size());
							adapter.setHotList(hotList);
							recyclerView.refreshComplete();
						} else {
							hotList = bean.paramo;
							totalCount = hotList.size();
							// A reply shorter than requested means the server has no more rows, so
							// load-more is turned off. Example: 15 requested, 12 returned.
							if (totalCount < step * page) {
								recyclerView.loadMoreComplete();
								recyclerView.setLoadingMoreEnabled(false);
							}
							for (int i = 0; i < hotList.size(); i++) {
								if (VocApp.deviceId.equals("" + hotList.get(i).userID)) {
									hotList.remove(i);
									break;
								}
							}
							adapter.setHotList(hotList);
							recyclerView.loadMoreComplete();
						}
					} else {
						if (refresh) {
							Logger.d("vivi", "onSuccess: 没有数据");
							// A refresh that returns no data empties the list.
							hotList.clear();
							adapter.setHotList(hotList);
							recyclerView.refreshComplete();
						} else {
							recyclerView.loadMoreComplete();
							recyclerView.setLoadingMoreEnabled(false);
						}
					}
				}
			}

			@Override
			public void onError(Call call, IOException e, String errMsg) {
				loadingView.hide();
				if (alive) {
					if (refresh) {
						recyclerView.refreshComplete();
					} else recyclerView.loadMoreComplete();
					// The failure toast shows only when the fragment is on screen and has nothing
					// to display.
					if (resumed && visibleToUser && shown) {
						if (hotList == null || hotList.size() == 0)
							ToastUtil.showToast(getActivity(), "加载失败");
					}
				}
			}
		}, "http://api.example:9181/bac_live_pt.action");
	}

	/**
	 * 单独刷新某项的信息，如果刷新不到，重刷整个表
	 */
	private void refreshItem(final int position) {
		// 列表可能在应答前被刷新（替换或变短）：应答只更新该项现在的位置，该项已不在表中则不更新
		final HotListBean.ParamoBean item = hotList.get(position - 2);
		Map<String, String> refreshMap = ApiParams.getInstance().liveHotParams("" + item.liveID);
		BusinessApi.getInstance().postMap(refreshMap, new JsonCallback<HotListBean>(HotListBean.class) {
			@Override
			public void onSuccess(HotListBean bean) {
				if (alive) {
					if (bean != null && bean.paramo != null && bean.paramo.size() != 0) {
						// A still-live reply replaces the item at its current index, adding 2 for
						// the rows before the data; if the room is no longer live or the reply is
						// empty, the whole list reloads with totalCount rows, as message 2 does.
						if (bean.paramo.get(0).liveStatus == 1) {
							int index = hotList.indexOf(item);
							if (index >= 0) {
								hotList.set(index, bean.paramo.get(0));
								adapter.notifyItemChanged(index + 2);
							}
						}else {
							page = 1;
							loadHotList(true, totalCount);
							page = (totalCount + 2) / 5 > 0 ? (totalCount + 2) / 5 : 1;
						}
					}else {
						page = 1;
						loadHotList(true, totalCount);
						page = (totalCount + 2) / 5 > 0 ? (totalCount + 2) / 5 : 1;
					}
				}
			}

			@Override
			public void onError(Call call, IOException e, String errMsg) {
				if (alive) {
				}
			}
		}, "http://api.example:9181/bac_live_pt.action");
	}

	/**
	 * @param isVisibleToUser 是否在前台显示
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Feeds visibleToUser into updateTimers.
		if (!isVisibleToUser) {
			visibleToUser = false;
			updateTimers();
		} else {
			visibleToUser = true;
			updateTimers();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.w("FollowFragment", "newConfig" + newConfig);

	}

	/**
	 * hidden是否可见  true隐藏 false 可见
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.w("FollowFragment", "hidden:" + hidden);
		// A hidden fragment stops its timers; showing it again restarts them if the other flags
		// allow.
		if (hidden) {//隐藏
			shown = false;
			updateTimers();
		} else {//显示
			shown = true;
			updateTimers();
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 根据当前状态更新运行的定时器的状态
	 */
	private void updateTimers() {
		// Runs only when all three flags are true. timersRunning keeps a repeated call from
		// posting duplicate messages, which would double the refresh rate. Starting posts message
		// 1 after 10 seconds and message 2 at once, so the list reloads as soon as the fragment
		// becomes active.
		if (resumed && visibleToUser && shown) {
			if (!timersRunning) {
				handler.sendEmptyMessageDelayed(1, 10000);
				handler.sendEmptyMessage(2);
				if (banner != null) {
					banner.startAutoPlay();
				}
				timersRunning = true;
			}
		} else {
			// Stopping removes any pending messages and pauses the banner.
			handler.removeMessages(1);
			handler.removeMessages(2);
			if (banner != null) {
				banner.stopAutoPlay();
			}
			timersRunning = false;
		}
	}

	@Subscribe
	public void onEventMainThread(RefreshHotItemEvent event) {
		Logger.d("vivi", "onEventMainThread: " + event.type);
		if (event != null) {
			// The event's type is used directly as the shown flag.
			shown = event.type;
			updateTimers();
		}
	}
}
