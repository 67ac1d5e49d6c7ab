/*
 * Binds gift-record rows to the item_gift_list layout: onBindViewHolder loads the gift picture
 * with Glide, writes the name and count, and fills the other-party line, the signed coin amount
 * and the formatted time. The given flag picks both which user name is shown and whether the
 * amount carries a minus or a plus sign.
 */
package com.seldenex.starflicker.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.bean.GiftListBean;
import com.seldenex.starflicker.util.DateUtil;

import java.util.List;

/**
 * @describe : 礼物记录列表。given 为 true 时是送出的礼物（显示收礼人），false 时是收到的礼物（显示送礼人）。
 * The list is the caller's own: it adds rows to it and then calls notifyDataSetChanged.
 */
public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftViewHolder> {

    /**
     * Read on every bind and by getItemCount, so it must not be null.
     */
    List<GiftListBean.ParamoBean> items;
    /**
     * Glide requests are tied to this fragment, so image loads follow its lifecycle.
     */
    Fragment fragment;
    boolean given;

    public GiftListAdapter(List<GiftListBean.ParamoBean> items, Fragment fragment, boolean given) {
        this.items = items;
        this.fragment = fragment;
        this.given = given;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_list, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        GiftListBean.ParamoBean item = items.get(position);
        // The same placeholder shows while loading and when the load fails, so a recycled row does
        // not keep the previous gift's picture.
        Glide.with(fragment).load(item.giftImg).placeholder(R.drawable.bg_no_img)
                .error(R.drawable.bg_no_img).into(holder.giftImage);
        // E.g. giftName "Rose" with giftCount 3 shows as "Rose x3".
        holder.nameText.setText(item.giftName + " x" + item.giftCount);
        if (given) {
            holder.userText.setText("送给 " + item.receiveUserName);
            // The cast to long prints a whole number of coins and drops any fractional part, e.g.
            // 52 given shows as "-52星币".
            holder.amountText.setText("-" + (long) item.amount + "星币");
        } else {
            holder.userText.setText("来自 " + item.giveUserName);
            holder.amountText.setText("+" + (long) item.amount + "星币");
        }
        holder.timeText.setText(DateUtil.formatTime(item.giveTime));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImage;
        TextView nameText;
        TextView userText;
        TextView amountText;
        TextView timeText;

        public GiftViewHolder(View itemView) {
            super(itemView);
            giftImage = (ImageView) itemView.findViewById(R.id.gift_list_item_iv_gift);
            nameText = (TextView) itemView.findViewById(R.id.gift_list_item_tv_name);
            userText = (TextView) itemView.findViewById(R.id.gift_list_item_tv_user);
            amountText = (TextView) itemView.findViewById(R.id.gift_list_item_tv_amount);
            timeText = (TextView) itemView.findViewById(R.id.gift_list_item_tv_time);
        }
    }
}
