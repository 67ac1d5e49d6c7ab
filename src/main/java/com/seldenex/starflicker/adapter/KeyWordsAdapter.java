/*
 * Binds user search results to rows of a RecyclerView. onBindViewHolder fills the avatar, name,
 * verified icon and signature from one ParamoBean. It also sets a click that opens
 * UserHomeActivity with that user's ID. The list passed to the constructor or setData is held by
 * reference, not copied.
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

import com.bumptech.glide.Glide;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.UserHomeActivity;
import com.seldenex.starflicker.bean.KeyWordsSearchBean;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.AppUtil;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

/**
 * 搜索结果列表：头像、昵称、认证标识、签名。点击一行进入该用户的个人主页。
 */
public class KeyWordsAdapter extends RecyclerView.Adapter<KeyWordsAdapter.ViewHolder> {

    /**
     * Must not be null, because getItemCount calls size() on it without a check and
     * onBindViewHolder reads it by position.
     */
    private List<KeyWordsSearchBean.ParamoBean> items;
    private Activity activity;

    public KeyWordsAdapter(List<KeyWordsSearchBean.ParamoBean> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key_words, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final KeyWordsSearchBean.ParamoBean item = items.get(position);
        // Glide crops the avatar to a circle and shows the no-head drawable both while loading and
        // after a failed load.
        Glide.with(activity).load(item.imgUrl)
                .bitmapTransform(new CropCircleTransformation(activity))
                .placeholder(R.drawable.hot_item_no_head).error(R.drawable.hot_item_no_head)
                .into(holder.avatar);
        holder.nameText.setText(item.userName);
        // authentication 1 marks a verified user
        holder.vIcon.setVisibility(item.authentication == 1 ? View.VISIBLE : View.GONE);
        // An empty or null signature hides its view with GONE, so the row closes up instead of
        // keeping a blank line. The else branch must set VISIBLE again because a recycled holder
        // may still carry GONE from an earlier row.
        if (TextUtils.isEmpty(item.signature)) {
            holder.signatureText.setVisibility(View.GONE);
        } else {
            holder.signatureText.setVisibility(View.VISIBLE);
            holder.signatureText.setText(item.signature);
        }
        // The listener is set again on each bind so it captures this position's item, not the one
        // the recycled holder showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AppUtil.isDoubleClick300 reports a repeated click, the tap is dropped and
                // no second user page is started.
                if (AppUtil.isDoubleClick300()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // UserHomeActivity receives the ID as a String under the key user_bean, so a
                // userID of 1001 arrives as "1001".
                bundle.putString("user_bean", "" + item.userID);
                ActivityNavigator.startActivity(activity, UserHomeActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<KeyWordsSearchBean.ParamoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Looks up the four views once per inflated row, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        EmojiconTextView nameText;
        ImageView vIcon;
        TextView signatureText;

        public ViewHolder(View v) {
            super(v);
            avatar = (ImageView) v.findViewById(R.id.key_words_img_head);
            nameText = (EmojiconTextView) v.findViewById(R.id.key_words_tv_name);
            vIcon = (ImageView) v.findViewById(R.id.key_words_img_v);
            signatureText = (TextView) v.findViewById(R.id.key_words_tv_signature);
        }
    }
}
