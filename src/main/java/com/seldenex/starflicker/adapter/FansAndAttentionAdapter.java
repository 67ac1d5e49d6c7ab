/*
 * Shows a list of FocusBean.ParamoBean users as RecyclerView rows, each with a round avatar, name,
 * signature, gender icon and verified badge, and opens UserHomeActivity for the tapped user. The
 * Activity passed to the constructor inflates the rows and is also the context for Glide loads and
 * navigation. onBindViewHolder writes into the views that FansAndAttentionViewHolder looked up
 * once per row. setItems swaps the whole list and redraws every row. Each bind sets every view it
 * touches, so a recycled holder keeps none of those values from an earlier row.
 */
package com.seldenex.starflicker.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.UserHomeActivity;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.base.VocApp;
import com.seldenex.starflicker.bean.FocusBean;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

public class FansAndAttentionAdapter extends RecyclerView.Adapter<FansAndAttentionAdapter.FansAndAttentionViewHolder> {
    Activity         activity;
    /**
     * onBindViewHolder and getItemCount read this by position, so it must be non-null; setItems
     * replaces the reference and does not copy it.
     */
    List<FocusBean.ParamoBean> items;
    String           userId;

    public FansAndAttentionAdapter(Activity activity, List<FocusBean.ParamoBean> items, String
            userId) {
        this.activity = activity;
        this.items = items;
        this.userId = userId;
    }

    @Override
    public FansAndAttentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row is built on its own and RecyclerView attaches it
        // after the holder is returned.
        View     convertView = View.inflate(activity, R.layout.item_fans_and_attention, null);
        return new FansAndAttentionViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final FansAndAttentionViewHolder holder, int position) {
        // Declared final so the click listener below captures the item bound to this row.
        final FocusBean.ParamoBean item = items.get(position);
        // The portrait is cropped to a circle; hot_item_no_head shows while it loads and stays if
        // the load fails, and crossFade fades the image in.
        Glide.with(activity)
                .load(item.portrait)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(activity)})
                .placeholder(R.drawable.hot_item_no_head)
                .error(R.drawable.hot_item_no_head)
                .crossFade()
                .into(holder.avatar);

        holder.nameText.setText(item.userName);
        // An empty or null signature clears the text view, so a recycled row shows no other one.
        if(!TextUtils.isEmpty(item.signature)){
            holder.signatureText.setText(item.signature);
        } else {
            holder.signatureText.setText("");
        }

        int resId = 0;
        // Only the exact string "0" picks the boy icon; any other value, null included, picks the
        // girl icon, and calling equals on the literal keeps a null gender from throwing.
        if ("0".equals(item.gender)) {
            resId = R.drawable.ic_sex_boy;
        } else {
            resId = R.drawable.ic_sex_girl;
        }
        holder.sexIcon.setImageResource(resId);
        // Any authentication value other than "0", null included, counts as verified and shows the
        // badge.
        boolean isVeified = !"0".equals(item.authentication);
        if (!isVeified) {
            holder.verifiedIcon.setVisibility(View.GONE);
        } else {
            holder.verifiedIcon.setVisibility(View.VISIBLE);
        }
        if (userId.equals(VocApp.deviceId)) {
        }

        // A new listener is set on every bind, so a recycled row opens the user of its current
        // item rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // String concatenation turns userID into the String that UserHomeActivity receives
                // under "user_bean".
                bundle.putString("user_bean",item.userID+"");
                ActivityNavigator.startActivity(activity,UserHomeActivity.class,bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Takes a raw List, so element types are not checked here; notifyDataSetChanged rebinds all
     * rows, with no per-item animation.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout so binds don't search the view tree again.
     */
    public class FansAndAttentionViewHolder extends RecyclerView.ViewHolder {
        View      itemView;
        ImageView avatar;
        ImageView verifiedIcon;
        EmojiconTextView nameText;
        ImageView sexIcon;
        TextView  signatureText;
        ImageView mutualIcon;   // 关注与否

        public FansAndAttentionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.avatar = (ImageView) itemView.findViewById(R.id
                    .fans_and_attention_iv_head);
            this.verifiedIcon = (ImageView) itemView.findViewById(R.id
                    .fans_and_attention_iv_v);
            this.nameText = (EmojiconTextView) itemView.findViewById(R.id
                    .fans_and_attention_tv_name);
            this.sexIcon = (ImageView) itemView.findViewById(R.id
                    .fans_and_attention_iv_sex);
            this.signatureText = (TextView) itemView.findViewById(R.id
                    .fans_and_attention_tv_signature);
            this.mutualIcon = (ImageView) itemView.findViewById(R.id
                    .fans_and_attention_iv_mutual);
        }
    }
}
