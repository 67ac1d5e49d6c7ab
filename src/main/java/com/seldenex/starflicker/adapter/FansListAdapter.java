/*
 * Shows a list of FansListBean.ParamoBean users as RecyclerView rows in the same
 * item_fans_and_attention layout as the fan-and-follow list, filling avatar, name, signature,
 * gender icon and verified badge. Tapping a row opens UserHomeActivity for that user. The Activity
 * given to the constructor inflates the rows and is the context for Glide and navigation. setItems
 * replaces the backing list and redraws every row. FansViewHolder caches the view lookups, and
 * onBindViewHolder writes into them.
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
import com.seldenex.starflicker.bean.FansListBean;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

public class FansListAdapter extends RecyclerView.Adapter<FansListAdapter.FansViewHolder> {

    Activity         activity;
    /**
     * Must be non-null, because getItemCount and onBindViewHolder index into it; setItems swaps in
     * a new reference.
     */
    List<FansListBean.ParamoBean> items;
    String           userId;

    public FansListAdapter(Activity activity, List<FansListBean.ParamoBean> items, String userId) {
        this.activity = activity;
        this.items = items;
        this.userId = userId;
    }

    @Override
    public FansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to the inflater; RecyclerView adds the returned row to itself.
        View     convertView = View.inflate(activity, R.layout.item_fans_and_attention, null);
        return new FansViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final FansViewHolder holder, int position) {
        // Final so the anonymous click listener can use this row's item.
        final FansListBean.ParamoBean item = items.get(position);

        // Loads the portrait as a circle, with hot_item_no_head as both the loading image and the
        // failure image.
        Glide.with(activity).load(item.portrait)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(activity)})
                .placeholder(R.drawable.hot_item_no_head)
                .error(R.drawable.hot_item_no_head)
                .crossFade()
                .into(holder.avatar);

        holder.nameText.setText(item.userName);
        // A null or empty signature clears the text view, so a recycled row shows no other one.
        if(!TextUtils.isEmpty(item.signature)){
            holder.signatureText.setText(item.signature);
        } else {
            holder.signatureText.setText("");
        }

        int resId = 0;
        // "0" shows the boy icon; every other gender value, null too, shows the girl icon.
        if ("0".equals(item.gender)) {
            resId = R.drawable.ic_sex_boy;
        } else {
            resId = R.drawable.ic_sex_girl;
        }
        holder.sexIcon.setImageResource(resId);
        // A badge is hidden only for authentication "0"; null or any other value shows it.
        boolean isVeified = !"0".equals(item.authentication);
        if (!isVeified) {
            holder.verifiedIcon.setVisibility(View.GONE);
        } else {
            holder.verifiedIcon.setVisibility(View.VISIBLE);
        }
        if (userId.equals(VocApp.deviceId) && "1".equals(item.isFollow)) {
        }
        // Rebound on each bind so the listener always holds the item now shown in the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // userID is sent as a String under "user_bean" to UserHomeActivity.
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
     * Raw List parameter, so the assignment is unchecked; every visible row is rebound after the
     * swap.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's view references, found once when the row is inflated.
     */
    public class FansViewHolder extends RecyclerView.ViewHolder {
        View      itemView;
        ImageView avatar;
        ImageView verifiedIcon;
        EmojiconTextView nameText;
        ImageView sexIcon;
        TextView  signatureText;
        ImageView mutualIcon;   // 关注与否

        public FansViewHolder(View itemView) {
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
