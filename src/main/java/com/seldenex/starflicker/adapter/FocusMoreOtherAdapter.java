/*
 * Lists followed users in full, each as a cover image, a name and a live or offline badge, for a
 * screen hosted by an Activity. The type set at construction decides for every item whether
 * tapping the cover opens WatchLiveActivity (0) or UserHomeActivity (1). RecyclerView drives it
 * through onCreateViewHolder and onBindViewHolder, which forward to inflateViewHolder and
 * bindItem, reusing the same item_grid_focu layout. updateItems swaps the list and redraws.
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
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.UserHomeActivity;
import com.seldenex.starflicker.WatchLiveActivity;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.bean.FocusBean;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class FocusMoreOtherAdapter extends RecyclerView.Adapter {

    /**
     * items must be non-null before the adapter is attached, since getItemCount reads its size
     * directly.
     */
    public List<FocusBean.ParamoBean> items = null;
    Activity activity;
    //0为直播 1为其他
    int type;

    public FocusMoreOtherAdapter(List<FocusBean.ParamoBean> items, Activity activity, int type) {
        this.items = items;
        this.activity = activity;
        this.type = type;
    }

    //创建view 并返回
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_focu, parent, false);
        return new ViewHolder(itemView);
    }

    //渲染时所运行的方法
    public void bindItem(ViewHolder holder, int position) {
        // The item is captured as final for the click listener; each bind sets a fresh listener on
        // the cover.
        final FocusBean.ParamoBean item = items.get(position);

        // Loads follow the Activity's lifecycle; bg_no_img stands in while loading and on failure.
        Glide.with(activity)
                .load(item.portrait)
                .placeholder(R.drawable.bg_no_img)
                .error(R.drawable.bg_no_img)
                .centerCrop()
                .crossFade()
                .into(holder.itemImgCover);

        // Only type 1 reads as offline; any other type shows "直播" and a count, e.g. onlineUsers 12
        // gives "12人".
        if (type == 1) {
            holder.itemImgLive.setText("离线");
            holder.itemTvWatchingNumber.setVisibility(View.GONE);
        } else {
            holder.itemImgLive.setText("直播");
            holder.itemTvWatchingNumber.setText(item.onlineUsers + "人");
        }
        holder.itemImgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A live item with a null or empty playUrl ignores the tap.
                if (type == 0) {
                    if (!TextUtils.isEmpty(item.playUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("live_id", item.liveID + "");
                        bundle.putString("live_name", item.liveName);
                        bundle.putString("live_url", item.playUrl);
                        bundle.putString("share_url", item.releaseAddr);
                        bundle.putString("live_user_id", item.userID + "");
                        // Concatenating with an empty string turns a null portrait into the text
                        // "null"; unlike the grid adapter, no user_name is passed.
                        bundle.putString("anchor_head", item.portrait + "");
                        //进入直播房间
                        ActivityNavigator.startActivity(activity, WatchLiveActivity.class, bundle);
                    }
                } else if (type == 1) {
                    Bundle bundle = new Bundle();
                    // The user id travels as a string under user_bean.
                    bundle.putString("user_bean", item.userID+"");
                    ActivityNavigator.startActivity(activity, UserHomeActivity.class, bundle);
                }
            }
        });
        holder.itemTvUserName.setText(item.userName);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_img_cover)
        ImageView itemImgCover;//直播头像
        @BindView(R.id.item_tv_user_name)
        EmojiconTextView itemTvUserName;//用户名
        @BindView(R.id.item_tv_watching_number)
        TextView itemTvWatchingNumber;//正在观看的人数
        @BindView(R.id.item_img_live)
        TextView itemImgLive;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        // A null list makes this throw, unlike the grid adapter's null check.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The list is stored by reference and notifyDataSetChanged rebinds every visible row.
     */
    public void updateItems(List<FocusBean.ParamoBean> beans) {
        this.items = beans;
        notifyDataSetChanged();
    }
}
