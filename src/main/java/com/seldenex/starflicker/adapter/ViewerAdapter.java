/*
 * Shows the room's viewers as a row of circular avatars and reports avatar taps. Binding loads
 * each head image through ImageLoader and sets a click handler that passes the whole RoommateBean
 * to OnViewerClickListener. setViewers replaces the list, and removeViewerById drops entries by
 * user id with a removal notice for each.
 */
package com.seldenex.starflicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.util.ImageLoader;
import com.seldenex.starflicker.util.ListUtils;
import com.seldenex.starflicker.bean.RoommateBean;

import java.util.List;

public class ViewerAdapter extends RecyclerView.Adapter<ViewerAdapter.ViewerViewHolder> {

    private Context context = null;
    AbsListView.LayoutParams layoutParams;
    private List<RoommateBean> viewers;
    /**
     * Read at tap time, not bind time, so it may be set after rows are bound.
     */
    private OnViewerClickListener clickListener;

    public interface OnViewerClickListener {
        void onViewerClick(RoommateBean viewer);
    }

    public class ViewerViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;

        public ViewerViewHolder(View v) {
            super(v);
            headImage = (ImageView) v.findViewById(R.id.iv_head);
        }
    }

    public ViewerAdapter(Context context, List<RoommateBean> viewers) {
        this.context = context;
        this.viewers = viewers;
        layoutParams = new AbsListView.LayoutParams(AppUtil.getScreenWidth(),
                AppUtil.dpToPx(30));
    }

    @Override
    public ViewerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewerViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public ViewerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_viewer, parent, false);
        return new ViewerViewHolder(v);
    }

    public void bindItemViewHolder(ViewerViewHolder viewHolder, int position) {
        // Guards against a null or empty list; getItemCount returns 0 then, so bind is not
        // normally reached.
        if (!ListUtils.isEmpty(viewers)) {
            final RoommateBean viewer = viewers.get(position);
            // The tap handler captures this row's bean and is replaced on every bind, so a
            // recycled view reports its current viewer.
            ImageLoader.loadCircleImage(context, viewer.headImgUrl, viewHolder.headImage);
            viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onViewerClick(viewer);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Gives 0 when ListUtils.isEmpty reports the list empty.
        return ListUtils.isEmpty(viewers) ? 0 : viewers.size();
    }

    public void setViewers(List<RoommateBean> viewers) {
        this.viewers = viewers;
        // Uses a full refresh because the new list can differ anywhere.
        notifyDataSetChanged();
    }

    /**
     * 删除观众直播间队列
     *
     * @param userId
     */
    public synchronized void removeViewerById(String userId) {
        // The method is synchronized on the adapter, so two calls cannot interleave their
        // removals. Each removal is notified at its own index, and each entry needs a non-null
        // userID because equals is called on it.
        for (int i = 0; i < viewers.size(); i++) {
            if (viewers.get(i).userID.equals(userId)) {
                viewers.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void setClickListener(OnViewerClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
