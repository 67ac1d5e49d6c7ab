/*
 * Shows a grid of followed users, each as a cover image, a name and either a live badge with a
 * viewer count or an offline badge, and opens a screen when the cover is tapped. The type passed
 * at construction sets the mode for every item. With 0, items read as live and the cover opens
 * WatchLiveActivity. With 1, items read as offline and the cover opens UserHomeActivity.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward to inflateViewHolder
 * and bindItem. items is read directly at bind time, so whoever replaces or changes it must notify
 * the adapter.
 */
package com.seldenex.starflicker.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.util.ArrayList;

public class FocusGridAdapter extends RecyclerView.Adapter {
    Fragment fragment;
    /**
     * items may be null; getItemCount then reports 0, so bindItem is never reached with a null
     * list.
     */
    public ArrayList<FocusBean.ParamoBean> items = null;
    //0 是直播 1是其它
    int type;

    public FocusGridAdapter(ArrayList<FocusBean.ParamoBean> items, Fragment fragment, int type) {
        this.items = items;
        this.fragment = fragment;
        this.type = type;
    }

    //创建view 并返回
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent still supplies its layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_focu, parent, false);
        return new ViewHolder(itemView);
    }

    //渲染时所运行的方法
    public void bindItem(ViewHolder holder, int position) {
        // item is final so the click listener below can capture it; each bind sets a new listener,
        // so a recycled holder does not keep the previous item's click.
        final FocusBean.ParamoBean item = items.get(position);

        // Glide is tied to the fragment's lifecycle; bg_no_img shows while the portrait loads and
        // replaces it when the load fails.
        Glide.with(fragment)
                .load(item.portrait)
                .placeholder(R.drawable.bg_no_img)
                .error(R.drawable.bg_no_img)
                .centerCrop()
                .crossFade()
                .into(holder.itemImgCover);

        // Only type 1 takes the offline branch; any other value reads as live, e.g. onlineUsers 35
        // shows "直播" and "35人".
        if(type == 1){
            holder.itemImgLive.setText("离线");
            holder.itemTvWatchingNumber.setVisibility(View.GONE);
        }else{
            holder.itemImgLive.setText("直播");
            holder.itemTvWatchingNumber.setText(item.onlineUsers+"人");
        }

        holder.itemImgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A live entry with a null or empty playUrl does nothing on tap. Otherwise numeric
                // ids travel as strings, e.g. liveID 1024 becomes "1024".
                if(type == 0){
                    if (!TextUtils.isEmpty(item.playUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("live_id", item.liveID + "");
                        bundle.putString("live_name", item.liveName);
                        bundle.putString("live_url", item.playUrl);
                        bundle.putString("share_url", item.releaseAddr);
                        bundle.putString("live_user_id", item.userID + "");
                        bundle.putString("anchor_head",item.portrait);
                        bundle.putString("user_name",item.userName);
                        //进入直播房间
                        ActivityNavigator.startActivity(fragment, WatchLiveActivity.class, bundle);
                    }
                }else if(type == 1){
                    //进入个人主页
                    Bundle bundle = new Bundle();
                    // The user id goes under the key user_bean as a string, not as a bean object.
                    bundle.putString("user_bean", item.userID+"");
                    ActivityNavigator.startActivity(fragment, UserHomeActivity.class, bundle);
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
        // A null list counts as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
