/*
 * Binds hot-list entries into cards showing an avatar, name, location, live state, viewer count
 * and cover, and turns taps into navigation. bindItemViewHolder reads one ParamoBean and fills
 * each view, loading images through Glide tied to the fragment. The cover opens WatchLiveActivity
 * with the stream details in a Bundle, and the avatar opens UserHomeActivity. setHotList swaps the
 * backing list and redraws everything.
 */
package com.seldenex.starflicker.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.seldenex.starflicker.util.HostConfig;
import com.seldenex.starflicker.bean.HotListBean;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

public class HotListAdapter extends RecyclerView.Adapter<HotListAdapter.HotListViewHolder> {

    /**
     * getItemCount reads this directly, so it must be non-null before the RecyclerView asks for a
     * count.
     */
    public List<HotListBean.ParamoBean> hotList = null;
    /**
     * Serves both as the Glide lifecycle owner and as the origin for starting activities.
     */
    Fragment fragment;

    @Override
    public HotListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HotListViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public HotListAdapter(List<HotListBean.ParamoBean> hotList, Fragment fragment) {
        this.hotList = hotList;
        this.fragment = fragment;
    }


    public class HotListViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public EmojiconTextView nameText;
        public TextView locationText;
        public TextView lookAtText;
        public TextView stateText;
        public ImageView vIcon;
        public TextView explainText;
        public ImageView coverImage;
        public View rootView;


        public HotListViewHolder(View v) {
            super(v);
            rootView = v;
            avatar = (ImageView) v.findViewById(R.id.hot_item_img_head);
            nameText = (EmojiconTextView) v.findViewById(R.id.hot_item_tv_name);
            locationText = (TextView) v.findViewById(R.id.hot_item_tv_location);
            lookAtText = (TextView) v.findViewById(R.id.hot_item_tv_look_at);
            stateText = (TextView) v.findViewById(R.id.hot_item_tv_state);
            explainText = (TextView) v.findViewById(R.id.hot_item_tv_explain);
            coverImage = (ImageView) v.findViewById(R.id.hot_item_img_cover);
            vIcon = (ImageView) v.findViewById(R.id.hot_item_img_v);
        }
    }

    public HotListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_list, parent, false);
        return new HotListViewHolder(v);
    }

    public void bindItemViewHolder(HotListViewHolder holder, int position) {
        // item is final so the click listeners below capture this row's bean. The listeners are
        // reset each bind, so a recycled holder always opens its current item.
        final HotListBean.ParamoBean item = hotList.get(position);
        //显示头像图片
        Glide.with(fragment).load(item.portrait)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(fragment.getActivity())})
                .placeholder(R.drawable.hot_item_no_head).error(R.drawable.hot_item_no_head).crossFade().into(holder.avatar);
        // Set visible on each bind so no earlier state of a recycled view hides the description.
        holder.explainText.setVisibility(View.VISIBLE);
        holder.nameText.setText(item.userName);
        holder.explainText.setText(item.userDescription);
        // Only the string "1" shows the verification badge; null or any other value hides it.
        if (!"1".equals(item.authentication)) {
            holder.vIcon.setVisibility(View.GONE);
        } else {
            holder.vIcon.setVisibility(View.VISIBLE);
        }

        // Null, empty or whitespace-only locations fall back to the placeholder 火星. isEmpty
        // catches null before trim is called.
        if (TextUtils.isEmpty(item.localtion) || TextUtils.isEmpty(item.localtion.trim())) {
            holder.locationText.setText("火星");
        } else {
            holder.locationText.setText(item.localtion);
        }
        String lookAt;
        // Status 1 means live, so the count reads as current viewers; any other status reads as
        // past views.
        if (item.liveStatus == 1) {
            holder.stateText.setText("直播");
            lookAt = item.curViewers + "在看";
        } else {
            holder.stateText.setText("离线");
            lookAt = item.curViewers + "看过";
        }
        SpannableStringBuilder lookAtSpan = new SpannableStringBuilder(lookAt);
        // Colors everything except the two-character suffix, so only the count is highlighted. For
        // 1234 the text "1234在看" has length 6 and the span covers 0 to 4. The color is an opaque
        // ARGB value.
        lookAtSpan.setSpan(
                new ForegroundColorSpan(0xfffdd100),
                0,
                lookAt.length() - 2,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.lookAtText.setText(lookAtSpan);

        // With no cover picture the portrait is loaded in its place, with the same caching,
        // placeholder and crop.
        if (TextUtils.isEmpty(item.picUrl)) {
            // 直播封面为空的话,用头像代替
            Glide.with(fragment).load(item.portrait).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.bg_no_img).error(R.drawable.bg_no_img).centerCrop().crossFade()
                    .into(holder.coverImage);
        } else {
            Glide.with(fragment).load(item.picUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.bg_no_img).error(R.drawable.bg_no_img).centerCrop().crossFade()
                    .into(holder.coverImage);
        }


        //封面点击
        holder.coverImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A repeat tap inside the debounce window returns early, so the activity is not
                // started twice.
                if (AppUtil.isDoubleClick300()) {
                    return;
                }
                //新建Activity播放视频
                Bundle data = new Bundle();
                data.putString("live_id", "" + item.liveID);
                data.putString("live_name", item.userName);
                data.putString("live_url", HostConfig.getInstance().toDownUrl(item.playUrl));
                data.putString("share_url", item.releaseUrl);
                // Uses the same portrait fallback as the cover shown above.
                data.putString("live_pic", TextUtils.isEmpty(item.picUrl) ? item.portrait : item.picUrl);
                // Numeric ids become strings by concatenation with "".
                data.putString("live_user_id", "" + item.userID);
                data.putString("anchor_head", "" + item.portrait);
                data.putInt("live_state", item.liveStatus);
                data.putString("user_name", item.userName);
                ActivityNavigator.startActivity(fragment, WatchLiveActivity.class, data);
            }
        });

        //点击头像
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isDoubleClick300()) {
                    return;
                }
                Bundle data = new Bundle();
                // The key is user_bean, but the value is the user id as a string.
                data.putString("user_bean", "" + item.userID);
                ActivityNavigator.startActivity(fragment, UserHomeActivity.class, data);
            }
        });

    }

    @Override
    public int getItemCount() {
        return hotList.size();
    }

    public void setHotList(List<HotListBean.ParamoBean> hotList) {
        this.hotList = hotList;
        // Uses a full refresh because the new list can differ at any position.
        notifyDataSetChanged();
    }
}
