/*
 * Builds the home list rows for live streams: a round avatar, name, verified badge, city, viewer
 * count, live or offline label and a cover image. Tapping the cover opens WatchLiveActivity with
 * the stream's details in a Bundle, and tapping the avatar opens UserHomeActivity. Both taps run
 * only when AppUtil.isDoubleClick300() returns false. IndexViewHolder looks up the views once,
 * onBindViewHolder fills them from the item at the position, and setItems swaps the list and
 * redraws all rows.
 */
package com.seldenex.starflicker.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.UserHomeActivity;
import com.seldenex.starflicker.WatchLiveActivity;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.AppUtil;
import com.seldenex.starflicker.bean.FocusBean;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

/**
 * 首页 item
 */
public class IndexListAdapter extends RecyclerView.Adapter<IndexListAdapter.IndexViewHolder> {

    /**
     * Public and read directly by position; it must be non-null, because getItemCount calls size
     * on it.
     */
    public    List<FocusBean.ParamoBean> items = null;
    Activity     activity;

    public IndexListAdapter(List<FocusBean.ParamoBean> items, Activity activity) {
        super();
        this.items = items;
        this.activity = activity;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        public ImageView        avatar;        // 头像
        public ImageView        verifiedIcon;  // 验证图标
        public EmojiconTextView nameText;      // 用户名称
        public TextView         locationText;   // 位置
        public TextView         viewerCountText;// 观看人数
        public TextView         statusText;     // 播放状态
        public ImageView        coverImage;    // 封面图片
        public      View        itemView;

        public IndexViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (ImageView) itemView.findViewById(R.id.hot_item_img_head);
            nameText = (EmojiconTextView) itemView.findViewById(R.id.hot_item_tv_name);
            locationText = (TextView) itemView.findViewById(R.id.hot_item_tv_location);
            viewerCountText = (TextView) itemView.findViewById(R.id.hot_item_tv_look_at);
            statusText = (TextView) itemView.findViewById(R.id.hot_item_tv_state);
            coverImage = (ImageView) itemView.findViewById(R.id.hot_item_img_cover);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.hot_item_img_v);
        }
    }

    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row its layout params from
        // the RecyclerView, while RecyclerView still does the attaching.
        View     convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_index_list, parent, false);
        return new IndexViewHolder(convertView);
    }

    public void onBindViewHolder(IndexViewHolder holder, int position) {
        final FocusBean.ParamoBean item = items.get(position);

        // Round avatar, with hot_item_no_head both while loading and on failure.
        Glide.with(activity)
                .load(items.get(position).portrait)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(activity)})
                .placeholder(R.drawable.hot_item_no_head)
                .error(R.drawable.hot_item_no_head)
                .crossFade()
                .into(holder.avatar);

        holder.nameText.setText(items.get(position).userName);
        // Only the exact string "1" shows the badge; null, "0" or any other value hides it. The
        // fan adapters instead show it for anything but "0".
        if (!"1".equals(items.get(position).authentication)) {
            holder.verifiedIcon.setVisibility(View.GONE);
        } else {
            holder.verifiedIcon.setVisibility(View.VISIBLE);
        }

        // An empty or null city clears the location text, so a recycled row shows no other city.
        if (!TextUtils.isEmpty(items.get(position).city)) {
            holder.locationText.setText(items.get(position).city);
        } else {
            holder.locationText.setText("");
        }
        // sb gets a yellow span from 0 to length minus 2, which covers the count and not the
        // two-character suffix: for 35 viewers the text is "35在看", length 4, so the span covers
        // indexes 0 to 2.
        String number = items.get(position).onlineUsers + "在看";
        SpannableStringBuilder sb = new SpannableStringBuilder(number);
        ForegroundColorSpan span = new ForegroundColorSpan(0xFFFDD100);
        sb.setSpan(span, 0, number.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.viewerCountText.setText(number);
        // equals is called on liveStatus itself, so it must be non-null here; "1" gives the live
        // label and every other value the offline label.
        if (items.get(position).liveStatus.equals("1")) {
            holder.statusText.setText("直播");
        } else {
            holder.statusText.setText("离线");
        }


        // With no picUrl the portrait is used as the cover, falling back to bg_no_img; otherwise
        // picUrl is loaded with hot_item_no_data as fallback. DiskCacheStrategy.ALL keeps both the
        // source and the resized image on disk.
        if (TextUtils.isEmpty(item.picUrl)) {
            Glide.with(activity)
                    .load(items.get(position).portrait)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.bg_no_img)
                    .error(R.drawable.bg_no_img)
                    .centerCrop()
                    .crossFade()
                    .into(holder.coverImage);
        } else {
            Glide.with(activity)
                    .load(items.get(position).picUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.hot_item_no_data)
                    .error(R.drawable.hot_item_no_data)
                    .centerCrop()
                    .crossFade()
                    .into(holder.coverImage);
        }

        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the stream screen only when AppUtil.isDoubleClick300() returns false.
                if (!AppUtil.isDoubleClick300()){
                    Bundle bundle = new Bundle();
                    bundle.putString("live_id", item.liveID+"");
                    bundle.putString("live_name", item.userName);
                    bundle.putString("live_url", item.playUrl);
                    bundle.putString("share_url", item.releaseAddr);
                    // Uses the same choice as the cover image above, so the watch screen receives
                    // the picture shown in the row.
                    bundle.putString("live_pic", TextUtils.isEmpty(item.picUrl) ? item.portrait :
                            item.picUrl);  // 传递直播封面
                    bundle.putString("live_user_id", item.userID+"");
                    // If portrait is null, the concatenation sends the text "null" rather than a
                    // null value.
                    bundle.putString("anchor_head",   item.portrait + "");
                    // parseInt needs liveStatus to be an integer string; anything else throws
                    // NumberFormatException when the cover is tapped.
                    bundle.putInt("live_state",Integer.parseInt(item.liveStatus));
                    bundle.putString("user_name",item.userName);
                    ActivityNavigator.startActivity(activity,WatchLiveActivity.class, bundle);
                }
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar tap uses the same AppUtil.isDoubleClick300() check before opening the
                // user's home.
                if (!AppUtil.isDoubleClick300()){
                    Bundle bundle = new Bundle();
                    bundle.putString("user_bean",item.userID+"");
                    ActivityNavigator.startActivity(activity,UserHomeActivity.class,bundle);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<FocusBean.ParamoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
