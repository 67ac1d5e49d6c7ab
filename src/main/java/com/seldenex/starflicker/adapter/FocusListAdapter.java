/*
 * Builds the follow screen as at most two section rows. Each row has a title, a "more" link and a
 * nested two-column grid that shows at most two FocusGridAdapter entries. Position 0 is the live
 * section and position 1 is the other section. The row count comes from both list sizes, so both
 * lists must be non-null whenever count or bind runs. updateData swaps the lists and redraws every
 * row. A tap either posts SwitchToHotEvent on EventBus or starts FocuMoreLiveActivity with a state
 * string.
 */
package com.seldenex.starflicker.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldenex.starflicker.FocuMoreLiveActivity;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.util.ActivityNavigator;
import com.seldenex.starflicker.bean.FocusBean;
import com.seldenex.starflicker.bean.event.SwitchToHotEvent;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FocusListAdapter extends RecyclerView.Adapter {

    Fragment fragment;

    /**
     * liveItems feed only position 0 and otherItems only position 1.
     */
    public List<FocusBean.ParamoBean> liveItems = null;
    public List<FocusBean.ParamoBean> otherItems = null;

    public FocusListAdapter(List<FocusBean.ParamoBean> liveItems, List<FocusBean.ParamoBean> otherItems, Fragment fragment) {
        this.liveItems = liveItems;
        this.otherItems = otherItems;
        this.fragment = fragment;
    }

    //创建view 并返回
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_focu_list_rcl, parent, false);
        return new ViewHolder(itemView);
    }

    //渲染时所运行的方法
    public void bindItem(ViewHolder holder, int position) {

        // With no live items the grid is hidden and a panel appears whose button posts
        // SwitchToHotEvent on the default EventBus for a subscriber to act on.
        if (position == 0) {
            holder.itemFocusTvName.setText("正在直播");
            holder.itemFocusTvMore.setText("更多直播");
            if (liveItems.size() == 0) {
                holder.itemFocusRcl.setVisibility(View.GONE);
                holder.itemFocusHeadRlNoLive.setVisibility(View.VISIBLE);
                holder.itemFocusHeadBtnGoIndex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到首页
                        EventBus.getDefault().post(new SwitchToHotEvent());
                    }
                });
            } else {
                // Visibility is reset both ways because a recycled holder may still show the
                // no-live panel from an earlier bind.
                holder.itemFocusRcl.setVisibility(View.VISIBLE);
                holder.itemFocusHeadRlNoLive.setVisibility(View.GONE);
                // Keeps the first two entries, e.g. five live items give items 0 and 1, and one
                // live item gives just that one; the loop still walks the whole list.
                ArrayList<FocusBean.ParamoBean> items = new ArrayList<>();
                for (int i = 0; i < liveItems.size(); i++) {
                    if (i < 2) {
                        items.add(liveItems.get(i));
                    }
                }
                // A new grid adapter is built on every bind, with type 0, so covers open live
                // rooms.
                holder.itemFocusRcl.setAdapter(new FocusGridAdapter(items, fragment, 0));
            }
            // The "more" link is set whether or not the grid is empty; state "1" marks the live
            // section.
            holder.itemFocusTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putString("focu_more_state", "1");
                    ActivityNavigator.startActivity(fragment, FocuMoreLiveActivity.class, bundle);

                }
            });
        } else {
            // Position 1 always shows its grid, and visibility is set again because this holder
            // may have been position 0 before.
            holder.itemFocusTvName.setText("其他");
            holder.itemFocusTvMore.setText("更多关注");
            holder.itemFocusRcl.setVisibility(View.VISIBLE);
            holder.itemFocusHeadRlNoLive.setVisibility(View.GONE);

            ArrayList<FocusBean.ParamoBean> items = new ArrayList<>();
            for (int i = 0; i < otherItems.size(); i++) {
                if (i < 2) {
                    items.add(otherItems.get(i));
                }
            }
            // Type 1 makes the grid show offline badges and open profiles on tap; state "0" below
            // marks this section.
            holder.itemFocusRcl.setAdapter(new FocusGridAdapter(items, fragment, 1));

            holder.itemFocusTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("focu_more_state", "0");
                    ActivityNavigator.startActivity(fragment, FocuMoreLiveActivity.class, bundle);
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_focus_tv_name)
        TextView itemFocusTvName;//正在直播
        @BindView(R.id.item_focus_tv_more)
        TextView itemFocusTvMore;//更多直播
        @BindView(R.id.item_focus_rl_now_live)
        RelativeLayout itemFocusRlNowLive;
        @BindView(R.id.item_focus_head_btn_go_index)
        Button itemFocusHeadBtnGoIndex;
        @BindView(R.id.item_focus_head_rl_no_live)
        RelativeLayout itemFocusHeadRlNoLive;
        @BindView(R.id.item_focus_rcl)
        XRecyclerView itemFocusRcl;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The layout manager is set once per holder because bindItem only swaps adapters. It
            // uses the fragment's activity, so holders must be created while the fragment is
            // attached. XRecyclerView's pull-to-refresh and load-more are switched off for the
            // nested grid.
            GridLayoutManager mgr=new GridLayoutManager(fragment.getActivity(),2);
            itemFocusRcl.setLayoutManager(mgr);
            itemFocusRcl.setPullRefreshEnabled(false);
            itemFocusRcl.setLoadingMoreEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        // E.g. 3 live and 0 other give 1 row, 0 live and 4 other give 2 rows with the no-live
        // panel first, and 0 and 0 give no rows.
        return (liveItems.size() + otherItems.size()) == 0 ?0:(otherItems.size() == 0)?1:2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The new lists are stored by reference; notifyDataSetChanged rebinds both rows and rebuilds
     * their nested adapters.
     */
    public void updateData(List<FocusBean.ParamoBean> liveBeans, List<FocusBean.ParamoBean> otherBeans) {
        this.liveItems = liveBeans;
        this.otherItems = otherBeans;
        notifyDataSetChanged();
    }
}
