/*
 * Shows a user's recorded videos as a grid, with a cover image, play count and creation time per
 * cell; tapping a cell opens WatchVideoActivity with the video's URL and a trimmed name. The
 * constructor takes the list, the Activity used for image loads and navigation, and a
 * defaultPicUrl used as a fallback cover. setItems swaps the list and redraws every cell.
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

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.WatchVideoActivity;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.DateUtil;
import com.seldenex.starflicker.util.ImageLoader;
import com.seldenex.starflicker.bean.MyVideosResp;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.text.ParseException;
import java.util.List;

/**
 * 个人主页  录播列表适配器
 */
public class UserHomeRecordGridAdapter extends RecyclerView.Adapter<UserHomeRecordGridAdapter.ViewHolder> {

    public List<MyVideosResp.VodNodeBean> items = null;
    Activity activity;
    /**
     * Second choice for the cover, used when a video has no live_pic_url.
     */
    String defaultPicUrl;

    public UserHomeRecordGridAdapter(List<MyVideosResp.VodNodeBean> items, Activity activity, String defaultPicUrl) {
        super();
        this.items = items;
        this.activity = activity;
        this.defaultPicUrl = defaultPicUrl;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_img_cover)
        ImageView itemImgCover;
        @BindView(R.id.item_img_live)
        TextView  itemImgLive;
        @BindView(R.id.item_tv_watching_number)
        TextView itemTvWatchingNumber;
        @BindView(R.id.item_tv_user_name)
        EmojiconTextView itemTvUserName;
        /**
         * Kept as the click target for the whole cell.
         */
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_user_home_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MyVideosResp.VodNodeBean video = items.get(position);
        // Cover order: live_pic_url first, then defaultPicUrl, then vod_capture_pic_url; if all
        // three are empty, no load is started and the image view is left as it was.
        if(!TextUtils.isEmpty(video.live_pic_url)){
            ImageLoader.load(activity, video.live_pic_url, holder.itemImgCover);
        }else if(!TextUtils.isEmpty(defaultPicUrl)){
            ImageLoader.load(activity, defaultPicUrl, holder.itemImgCover);
        }else if(!TextUtils.isEmpty(video.vod_capture_pic_url)){
            ImageLoader.load(activity, video.vod_capture_pic_url, holder.itemImgCover);
        }
        // For a play count of 8, the cell reads "8看过".
        holder.itemTvWatchingNumber.setText(video.vod_playcount + "看过");
        // An empty creation time leaves the text view untouched.
        if (!TextUtils.isEmpty(video.creat_time)) {
            try {
                // The time must match "yyyy-MM-dd HH:mm:ss" to parse; DateUtil.formatDate then
                // makes the displayed string.
                String dateStr = DateUtil.formatDate(DateUtil.parseDate(video.creat_time, "yyyy-MM-dd HH:mm:ss"));
                holder.itemTvUserName.setText(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure the raw text is cut instead: for a 19-character value in that
                // pattern, substring(5, 16) drops the first 5 and last 3 characters. The value
                // needs at least 8 characters, or substring throws.
                holder.itemTvUserName.setText(video.creat_time
                        .substring(5, video.creat_time.length() - 3));
            }
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("video_url", video.vod_play_url + "");
                // Drops the last 15 characters of vod_name, so a 20-character name passes its
                // first 5; names shorter than 15 characters throw on tap.
                bundle.putString("video_name", video.vod_name.substring(0, video.vod_name.length() - 15));
                ActivityNavigator.startActivity(activity, WatchVideoActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Raw List parameter, so the element type isn't checked; all cells are rebound afterwards.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
