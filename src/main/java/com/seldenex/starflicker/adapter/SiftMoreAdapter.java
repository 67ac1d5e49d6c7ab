/*
 * Shows the filter-results grid, where each cell has a cover image, a live or offline label, a
 * user name and, for live users, a viewer count. Tapping the cover of an offline user opens
 * UserHomeActivity, and tapping the cover of a live user opens WatchLiveActivity with the stream's
 * details. Both taps do nothing when the item has no playUrl. The ViewHolder gets its views
 * through ButterKnife, onBindViewHolder fills them and picks the listener, and setItems swaps the
 * list and redraws every cell.
 */
package com.seldenex.starflicker.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.UserHomeActivity;
import com.seldenex.starflicker.WatchLiveActivity;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.bean.SiftBean;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

/**
 * 筛选界面 列表适配器
 */
public class SiftMoreAdapter extends RecyclerView.Adapter<SiftMoreAdapter.ViewHolder> {

    /**
     * Public and read by position; it must be non-null for getItemCount.
     */
    public List<SiftBean.ParamoBean.ListBean> items = null;
    Activity        activity;

    public SiftMoreAdapter(List<SiftBean.ParamoBean.ListBean> items, Activity activity) {
        super();
        this.items = items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_focu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SiftBean.ParamoBean.ListBean item = items.get(position);
        // Here the portrait is the preferred cover and picUrl is used only when the portrait is
        // empty, the reverse of the home list; both fall back to bg_no_img.
        if (TextUtils.isEmpty(items.get(position).portrait)) {
            Glide.with(activity).load(items.get(position).picUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable
                    .bg_no_img).error(R.drawable.bg_no_img).crossFade().into(holder.itemImgCover);
        } else {
            Glide.with(activity).load(items.get(position).portrait).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable
                    .bg_no_img).error(R.drawable.bg_no_img).crossFade().into(holder.itemImgCover);
        }
        // The label is made visible on every bind, whatever it showed in an earlier row.
        holder.itemImgLive.setVisibility(View.VISIBLE);
        // Only "0" takes the offline path; null or any other value is treated as live.
        if ("0".equals(item.liveStatus)) {
            holder.itemImgLive.setText("离线");
            // The viewer count is hidden for offline users and shown again in the live branch, so
            // recycled cells never keep the wrong visibility.
            holder.itemTvWatchingNumber.setVisibility(View.GONE);
            holder.itemImgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Even the offline-to-profile tap needs a non-empty playUrl; without one the
                    // tap does nothing.
                    if (!TextUtils.isEmpty(item.playUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("user_bean", item.userID + "");
                        ActivityNavigator.startActivity(activity, UserHomeActivity.class, bundle);
                    }
                }
            });
        } else {
            holder.itemImgLive.setText("直播");
            holder.itemTvWatchingNumber.setVisibility(View.VISIBLE);
            // curViewers is joined with the "人" suffix, so 12 viewers reads "12人".
            holder.itemTvWatchingNumber.setText(items.get(position).curViewers + "人");
            // Each bind sets a new listener, so a recycled cell opens the stream of its current
            // item.
            holder.itemImgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.playUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("live_id", item.liveID + "");
                        bundle.putString("live_name", item.userName);
                        bundle.putString("live_url", item.playUrl);
                        bundle.putString("share_url", item.releaseUrl);
                        bundle.putString("live_user_id", item.userID + "");
                        bundle.putString("anchor_head", item.portrait + "");
                        bundle.putString("user_name", item.userName);
                        ActivityNavigator.startActivity(activity, WatchLiveActivity.class, bundle);
                    }
                }
            });
        }
        // The name is set after both branches, so it is filled whatever the status.
        holder.itemTvUserName.setText(items.get(position).userName);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<SiftBean.ParamoBean.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_img_cover)
        ImageView itemImgCover;
        @BindView(R.id.item_img_live)
        TextView itemImgLive;
        @BindView(R.id.item_tv_user_name)
        EmojiconTextView itemTvUserName;
        @BindView(R.id.item_tv_watching_number)
        TextView itemTvWatchingNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            // The injected fields are filled here, before any bind reads them.
            ButterKnife.bind(this, itemView);
        }
    }
}
