/*
 * Lists city entries, each with a checked or unchecked marker; the row whose position equals
 * selectedPosition shows as checked. Rows are created and filled through createHolder and
 * bindHolder. Tapping a row stores its position and passes it to the listener supplied at
 * construction. setItems swaps the list and makes RecyclerView rebind every row.
 */
package com.seldenex.starflicker.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.bean.ChooseCityBean;

import java.util.List;

/**
 * @describe : 选择城市
 */
public class ChooseCityAdapter extends RecyclerView.Adapter {

	Activity activity;

    public List<ChooseCityBean.ParamoBean> items = null;

	/**
	 * Index of the checked row, compared against adapter positions in bindHolder; a value outside
	 * 0 to size-1 leaves every row unchecked.
	 */
	int selectedPosition;

	/**
	 * Receives the tapped position and is called on every click, so it must be non-null.
	 */
	OnCitySelectedListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public ChooseCityAdapter(int selectedPosition,List<ChooseCityBean.ParamoBean> dataList, Activity activity, OnCitySelectedListener listener) {
		this.items = dataList;
		this.activity = activity;
		this.selectedPosition = selectedPosition;
		this.listener = listener;
	}

	public ViewHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_city, parent, false);
		return new ViewHolder(view);
	}

	public void bindHolder(ViewHolder holder, final int position) {
		// Every bind sets one of the two drawables, so a recycled holder never keeps the marker of
		// the row it showed before.
		if (selectedPosition == position){
			holder.chooseCityImg.setImageResource(R.drawable.pay_checked);
		}else {
			holder.chooseCityImg.setImageResource(R.drawable.pay_unchecked);
		}
		holder.chooseCityName.setText(items.get(position).zoneName);
		// The listener captures the position this row was bound at and is replaced on each bind of
		// the holder.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The stored position is what later binds compare against to choose the checked
				// drawable.
				selectedPosition = position;
				listener.onSelected(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter can be built before data arrives and filled
		// later through setItems.
		return items==null?0:items.size();
	}

	public void setItems(List<ChooseCityBean.ParamoBean> data){
		this.items = data;
		// Makes RecyclerView rebind all rows against the new list; selectedPosition is kept
		// unchanged.
		notifyDataSetChanged();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.choose_city_img)
		ImageView chooseCityImg;
		@BindView(R.id.choose_city_name)
		TextView chooseCityName;

		View itemView;

        public ViewHolder(View view) {
            super(view);
			// itemView is the row's root view, which bindHolder uses as the click target.
			itemView = view;
            ButterKnife.bind(this,view);
        }
    }

	public interface OnCitySelectedListener{
		void onSelected(int position);

	}
}
