// Stand-in for XRecyclerView 1.3 (com.jcodecraeer.xrecyclerview, not the real library): a
// RecyclerView that wraps the caller's adapter as
//   position 0                 pull-to-refresh header (zero height unless pulled or refreshing)
//   positions 1..n             the views given to addHeaderView, in order
//   positions n+1..            the caller's items (the caller's adapter sees its own positions)
//   last position              load-more footer (shown only while loading)
// so a caller with one added header finds its item i at layout position i + 2. Any change the
// caller's adapter announces redraws the whole wrapped list (the library passes positions on
// unshifted; redrawing everything keeps both readings right).
// onLoadMore: when the list has been scrolled (or a scroll has come to rest) with its last item or
// the footer visible, while load-more is enabled and neither loading nor refreshing; it then
// counts as loading until loadMoreComplete(). onRefresh: when a pull on the top of the list is
// released beyond the header's height, or on refresh(), while pull-to-refresh is enabled; the
// header stays open until refreshComplete(). Progress styles are kept; the stand-in draws the
// platform spinner for every style.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int HEADER_INIT_INDEX = 10002;
    private static final float DRAG_RATE = 3;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;

    private final List<View> headerViews = new ArrayList<>();
    private final Indicator refreshHeader;
    private final Indicator loadingFooter;
    private final int refreshingHeight;
    private int refreshState = STATE_NORMAL;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private int refreshProgressStyle = ProgressStyle.SysProgress;
    private int loadingMoreProgressStyle = ProgressStyle.SysProgress;
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        refreshHeader = new Indicator(context);
        loadingFooter = new Indicator(context);
        setRefreshState(STATE_NORMAL);
        loadingFooter.show(false, "正在加载...", 0);
    }

    /** A spinner and a line of text whose height opens and closes. */
    private static final class Indicator extends LinearLayout {
        final ProgressBar progress;
        final TextView text;

        Indicator(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            text = new TextView(context);
            text.setPadding(16, 0, 0, 0);
            addView(progress);
            addView(text);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int visibleHeight() {
            return getLayoutParams().height;
        }

        /**
         * Only a spinner and a text line are shown here; the real library's refresh header also
         * draws an arrow and the last refresh time.
         */
        void show(boolean spinning, String label, int height) {
            progress.setVisibility(spinning ? VISIBLE : GONE);
            text.setText(label);
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    private void setRefreshState(int state) {
        setRefreshState(state, state == STATE_REFRESHING ? refreshingHeight : 0);
    }

    private void setRefreshState(int state, int height) {
        refreshState = state;
        String label = state == STATE_NORMAL ? "下拉刷新" : state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "正在刷新...";
        // Header height changes take effect at once here; the real library's ArrowRefreshHeader
        // animates its height with a ValueAnimator when a pull is released or a refresh ends.
        refreshHeader.show(state == STATE_REFRESHING, label, Math.max(0, height));
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingFooter.show(false, "正在加载...", 0);
        }
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Opens the header and calls onRefresh, as a released pull does. */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            setRefreshState(STATE_REFRESHING);
            loadingListener.onRefresh();
        }
    }

    /**
     * The header closes at once here; the real library first shows "刷新完成" briefly, then animates
     * the header closed.
     */
    public void refreshComplete() {
        setRefreshState(STATE_NORMAL);
    }

    public void loadMoreComplete() {
        loadingData = false;
        loadingFooter.show(false, "正在加载...", 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                wrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                wrapAdapter.notifyDataSetChanged();
            }
        });
        spanReservedRows();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        spanReservedRows();
    }

    /** In a grid the header rows and the footer take the whole width. */
    private void spanReservedRows() {
        if (getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter != null && wrapAdapter.isReserved(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled && refreshState != STATE_REFRESHING) {
                    int height = (int) (refreshHeader.visibleHeight() + deltaY / DRAG_RATE);
                    if (refreshHeader.visibleHeight() > 0 || deltaY > 0) {
                        setRefreshState(height > refreshingHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL, height);
                    }
                    if (refreshHeader.visibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (isOnTop() && pullRefreshEnabled && refreshState != STATE_REFRESHING) {
                    if (refreshState == STATE_RELEASE_TO_REFRESH) {
                        setRefreshState(STATE_REFRESHING);
                        if (loadingListener != null) {
                            loadingListener.onRefresh();
                        }
                    } else {
                        setRefreshState(STATE_NORMAL);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Downward scrolling can start load-more here; the real XRecyclerView checks for load-more
        // only when the scroll state becomes idle.
        if (dy > 0) {
            loadMoreAtEnd();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            loadMoreAtEnd();
        }
    }

    private void loadMoreAtEnd() {
        LayoutManager layoutManager = getLayoutManager();
        if (loadingListener == null || !loadingMoreEnabled || loadingData || refreshState == STATE_REFRESHING
                || wrapAdapter == null || layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            lastVisible = -1;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else {
            return;
        }
        // The last item of the caller's adapter sits just before the footer.
        if (lastVisible >= layoutManager.getItemCount() - 2) {
            loadingData = true;
            loadingFooter.show(true, "正在加载...", ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingListener.onLoadMore();
        }
    }

    private static final class ReservedHolder extends ViewHolder {
        ReservedHolder(View itemView) {
            super(itemView);
        }
    }

    /** The refresh header, the added headers, the caller's items, the footer (see the top). */
    private final class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        boolean isReserved(int position) {
            return position <= headerViews.size() || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + headerViews.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position <= headerViews.size()) {
                return HEADER_INIT_INDEX + position - 1;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - headerViews.size() - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new ReservedHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new ReservedHolder(loadingFooter);
            }
            if (viewType >= HEADER_INIT_INDEX && viewType < HEADER_INIT_INDEX + headerViews.size()) {
                return new ReservedHolder(headerViews.get(viewType - HEADER_INIT_INDEX));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isReserved(position)) {
                adapter.onBindViewHolder(holder, position - headerViews.size() - 1);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isReserved(holder.getLayoutPosition())) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }
}
