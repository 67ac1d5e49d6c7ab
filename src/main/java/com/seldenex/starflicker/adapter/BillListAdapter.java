/*
 * Shows a list of bill entries in a RecyclerView, one row per ParamoBean in items. RecyclerView
 * calls onCreateViewHolder and onBindViewHolder, which forward to createHolder and bindHolder.
 * createHolder inflates the row, and ButterKnife fills the holder's fields in its constructor.
 * bindHolder then writes the entry's amount and formatted creation time into those fields.
 */
package com.seldenex.starflicker.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.bean.BillListBean;
import com.seldenex.starflicker.util.DateUtil;

import java.util.List;

/**
 * @describe :账单列表
 */
public class BillListAdapter extends RecyclerView.Adapter {

	Fragment fragment;

	public List<BillListBean.ParamoBean> items = null;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns holders made by
        // createHolder.
        bindHolder((BillListAdapter.ViewHolder) viewHolder , position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public BillListAdapter(List<BillListBean.ParamoBean> dataList, Fragment fragment) {
		this.items = dataList;
		this.fragment = fragment;
	}

	public BillListAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false gives the row the RecyclerView's layout params
		// but leaves attaching to RecyclerView.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_list, parent, false);
		return new BillListAdapter.ViewHolder(view);

	}


	/**
	 * position indexes items directly, so items must hold at least position+1 entries.
	 * currencyValue becomes text by concatenation with an empty string.
	 */
	public void bindHolder(BillListAdapter.ViewHolder holder, final int position) {
		//账单数字
		holder.billListItemTvNumber.setText(""+items.get(position).currencyValue);
		// 交易时间
		holder.billListItemTvTime.setText(DateUtil.formatTime(items.get(position).createTime));
	}

    @Override
    public int getItemCount() {
        // Row count follows items.size(), so items must be non-null while the list is shown.
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.bill_list_item_tv_state)
        TextView billListItemTvState;//账单状态
		
		@BindView(R.id.bill_list_item_tv_number)
        TextView billListItemTvNumber;//账单数字

		@BindView(R.id.bill_list_item_tv_time)
        TextView billListItemTvTime;//交易时间
		
		@BindView(R.id.bill_list_item_tv_flag)
        TextView billListItemTvFlag;

        public ViewHolder(View view) {
            super(view);
            // Binding in the constructor fills the @BindView fields once per inflated row, before
            // bindHolder reuses the holder for any position.
            ButterKnife.bind(this,view);
        }

    }
}
