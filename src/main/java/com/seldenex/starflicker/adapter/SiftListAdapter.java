/*
 * Fills each row from the group at its position, building a fresh SiftMoreAdapter for the row's
 * inner grid on every bind. The "更多" click starts FocuMoreLiveActivity through the hosting
 * fragment, with a mode chosen by the fragment's class. The list is held by reference until
 * setData swaps it and redraws every row.
 */
package com.seldenex.starflicker.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenex.starflicker.FocuMoreLiveActivity;
import com.seldenex.starflicker.R;
import com.seldenex.starflicker.bean.SiftBean;
import com.seldenex.starflicker.fragment.SiftFragment;
import com.seldenex.starflicker.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per group (anchor type on the SiftFragment page, zone on the ShowTimeFragment page):
 * the group name, a "更多" link to FocuMoreLiveActivity for the whole group, and a two-column
 * preview of the group's first two anchors drawn with SiftMoreAdapter's cells.
 */
public class SiftListAdapter extends RecyclerView.Adapter<SiftListAdapter.ViewHolder> {

    /**
     * Must not be null, since getItemCount reads its size directly; changes made to it elsewhere
     * show only after a notify call.
     */
    private List<SiftBean.ParamoBean> groups;
    /**
     * Serves as the navigation source, gives the activity for the preview cells, and its class
     * picks the more screen's mode.
     */
    private Fragment fragment;

    public SiftListAdapter(List<SiftBean.ParamoBean> groups, Fragment fragment) {
        this.groups = groups;
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sift_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SiftBean.ParamoBean group = groups.get(position);
        holder.nameText.setText(group.userTypeName);

        // 预览只取前两个主播
        List<SiftBean.ParamoBean.ListBean> preview = new ArrayList<>();
        // A null or empty list gives an empty grid; a group of 5 anchors previews list[0] and
        // list[1].
        if (group.list != null) {
            for (int i = 0; i < group.list.size() && i < 2; i++) {
                preview.add(group.list.get(i));
            }
        }
        // A new inner adapter per bind, so a recycled row never keeps the previous group's
        // anchors.
        holder.gridView.setAdapter(new SiftMoreAdapter(preview, fragment.getActivity()));

        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The group name is both the title and the query value of the more screen.
                bundle.putString("focu_more_state", group.userTypeName);
                // A SiftFragment host sends "actor"; any other host sends "zone".
                bundle.putString("zone_or_actor", fragment instanceof SiftFragment ? "actor" : "zone");
                ActivityNavigator.startActivity(fragment, FocuMoreLiveActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void setData(List<SiftBean.ParamoBean> groups) {
        // The new list replaces the old one, and notifyDataSetChanged rebinds all rows.
        this.groups = groups;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView moreText;
        RecyclerView gridView;

        public ViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.item_sift_tv_name);
            moreText = (TextView) v.findViewById(R.id.item_sift_tv_more);
            gridView = (RecyclerView) v.findViewById(R.id.item_sift_rcl);
            gridView.setLayoutManager(new GridLayoutManager(v.getContext(), 2));
            // Lets the outer list handle scrolling, so the preview grid does not take scroll
            // gestures from it.
            gridView.setNestedScrollingEnabled(false);
        }
    }
}
