/*
 * Supplies the home screen's ViewPager with its pages. The constructor loads the titles once, and
 * that array's length sets the page count. getItem builds a fresh fragment for a position, and
 * FragmentPagerAdapter keeps that fragment in the FragmentManager.
 */
package com.seldenex.starflicker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.seldenex.starflicker.R;
import com.seldenex.starflicker.fragment.FocusFragment;
import com.seldenex.starflicker.fragment.HotFragment;
import com.seldenex.starflicker.fragment.ShowTimeFragment;
import com.seldenex.starflicker.fragment.SiftFragment;

/**
 * 首页的子页面：热门、关注、筛选、秀场
 * Page 0 is the hot list, because SwitchToHotEvent moves the pager to item 0. The titles come
 * from the string array index_tab_titles, in page order.
 */
public class IndexFragmentPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public IndexFragmentPagerAdapter(FragmentManager fm, FragmentActivity activity) {
        super(fm);
        // getCount and getPageTitle both read this array, so adding a page means adding a title to
        // index_tab_titles and a case in getItem.
        titles = activity.getResources().getStringArray(R.array.index_tab_titles);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 1..3, including 0, falls to the default and yields a HotFragment,
        // so extra titles beyond four would also open hot lists.
        switch (position) {
            case 1:
                return new FocusFragment();
            case 2:
                return new SiftFragment();
            case 3:
                return new ShowTimeFragment();
            default:
                return new HotFragment();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
