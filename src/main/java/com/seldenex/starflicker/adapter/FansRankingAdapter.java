/*
 * Shows a contributor ranking in a RecyclerView, one row per ListBean, with the first three
 * positions drawn larger than the rest. bindHolder picks one of two layouts by position and sets
 * the name and contribution text. It also loads the avatar as a circle through Glide and shows or
 * hides a small image from the item's authentication value. Tapping a row opens UserHomeActivity
 * from the owning fragment with the item's userID. The fragment given at construction serves as
 * Glide scope, circle-crop context and navigation start, so it must be non-null.
 */
package com.seldenex.starflicker.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.UserHomeActivity;
import com.seldenex.starflicker.bean.RunkingListbean;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.util.AppUtil;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

public class FansRankingAdapter extends RecyclerView.Adapter {

	/**
	 * Used for Glide.with, for getActivity() in the circle crop, and as the starting point handed
	 * to ActivityNavigator.
	 */
	Fragment fragment;

	/**
	 * Rows are read by adapter position, so list order is rank order: index 0 is shown as first
	 * place.
	 */
	public List<RunkingListbean.ParamsBean.ListBean> items = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public FansRankingAdapter(List<RunkingListbean.ParamsBean.ListBean> dataList, Fragment fragment) {
		this.items = dataList;
		this.fragment = fragment;
	}

	public ViewHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans_bills, parent, false);
		return new ViewHolder(view);
	}

	public void bindHolder(ViewHolder holder, final int position) {
		// item is final so the click listener below can capture the entry bound here.
		final RunkingListbean.ParamsBean.ListBean item = items.get(position);

		// Positions 0 to 2 get an image badge and a 70dp avatar; from position 3 on, the rank is
		// written as text and the avatar is 50dp.
		if (position<3){
			holder.fansBillsRankingNumber.setVisibility(View.GONE);
			holder.fansBillsRankingTop.setVisibility(View.VISIBLE);
			// Both branches write width and height, so a recycled holder never keeps the avatar
			// size from its previous position.
			ViewGroup.LayoutParams layoutParams = holder.fansBillsFansHead.getLayoutParams();
			layoutParams.width = AppUtil.dpToPx(70.0F);
			layoutParams.height = AppUtil.dpToPx(70.0F);
			holder.fansBillsFansHead.setLayoutParams(layoutParams);

			// The small image gets new RelativeLayout params built from a margin copy: 108dp left
			// and 60dp top, sized 15dp square next to the 70dp avatar.
			ViewGroup.MarginLayoutParams margin =new ViewGroup.MarginLayoutParams(holder.fansBillsFansV.getLayoutParams());
			margin.setMargins(AppUtil.dpToPx(108.0F), AppUtil.dpToPx(60.0F), 0, 0);
			RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(margin);
			params.width = AppUtil.dpToPx(15.0F);
			params.height = AppUtil.dpToPx(15.0F);
			holder.fansBillsFansV.setLayoutParams(params);

			// Each top position maps to its own drawable: 0 to no_1, 1 to no_2, 2 to no_3.
			if (position ==0){
				holder.fansBillsRankingTop.setImageResource(R.drawable.no_1);
			}
			if (position ==1){
				holder.fansBillsRankingTop.setImageResource(R.drawable.no_2);
			}
			if (position ==2){
				holder.fansBillsRankingTop.setImageResource(R.drawable.no_3);
			}
		}else {
			holder.fansBillsRankingNumber.setVisibility(View.VISIBLE);
			// Rank text is one-based: position 3 shows NO.4 and position 9 shows NO.10.
			holder.fansBillsRankingNumber.setText("NO."+(position+1));
			holder.fansBillsRankingTop.setVisibility(View.GONE);
			ViewGroup.LayoutParams layoutParams = holder.fansBillsFansHead.getLayoutParams();
			layoutParams.width = AppUtil.dpToPx(50.0F);
			layoutParams.height = AppUtil.dpToPx(50.0F);
			holder.fansBillsFansHead.setLayoutParams(layoutParams);

			// Smaller offsets to go with the 50dp avatar: 93dp left and 55dp top, with a 10dp
			// square image.
			ViewGroup.MarginLayoutParams margin =new ViewGroup.MarginLayoutParams(holder.fansBillsFansV.getLayoutParams());
			margin.setMargins(AppUtil.dpToPx(93.0F), AppUtil.dpToPx(55.0F), 0, 0);
			RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(margin);
			params.width = AppUtil.dpToPx(10.0F);
			params.height = AppUtil.dpToPx(10.0F);
			holder.fansBillsFansV.setLayoutParams(params);
		}
		holder.fansBillsFansName.setText(item.userName);
		// The amount sits between two fixed words; an amount of 120 gives the text 贡献120音符.
		holder.fansBillsNumber.setText("贡献"+item.amount+"音符");

		// A new listener is set on each bind and captures item, so a recycled row opens the user
		// it currently shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// userID is passed as a string under the key user_bean.
				bundle.putString("user_bean",item.userID+"");
				ActivityNavigator.startActivity(fragment, UserHomeActivity.class, bundle);
			}
		});

		// hot_item_no_head is given to both placeholder and error, so a missing or failed avatar
		// shows the same default head.
		Glide.with(fragment).load(items.get(position).imgUrl)
				.bitmapTransform(new Transformation[]{new CropCircleTransformation(fragment.getActivity())})
				.placeholder(R.drawable.hot_item_no_head)
				.error(R.drawable.hot_item_no_head)
				.crossFade().into(holder.fansBillsFansHead);
		// Only the exact string "1" shows the image; any other value, null included, hides it.
		// Setting both states keeps a recycled row from carrying it over.
		if ("1".equals(items.get(position).authentication) ){
			holder.fansBillsFansV.setVisibility(View.VISIBLE);
		}else {
			holder.fansBillsFansV.setVisibility(View.GONE);
		}

	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty, so no row binds until setItems supplies data.
		return items==null?0:items.size();
	}

	/**
	 * The raw List is stored unchecked; its elements must be ListBean because bindHolder reads
	 * them as such. notifyDataSetChanged then rebinds every row.
	 */
	public void setItems(List data){
		this.items = data;
		notifyDataSetChanged();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.fans_bills_ranking_top)
		ImageView fansBillsRankingTop;
		@BindView(R.id.fans_bills_ranking_number)
		TextView fansBillsRankingNumber;
		@BindView(R.id.fans_bills_fans_head)
		ImageView fansBillsFansHead;
		@BindView(R.id.fans_bills_fans_v)
		ImageView fansBillsFansV;
		@BindView(R.id.fans_bills_fans_name)
		EmojiconTextView fansBillsFansName;
		@BindView(R.id.fans_bills_number)
		TextView fansBillsNumber;

		View itemView;

        public ViewHolder(View view) {
            super(view);
			itemView = view;
            ButterKnife.bind(this,view);
        }
    }
}
