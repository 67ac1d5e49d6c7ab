/*
 * Feeds the bills screen's ViewPager. Three fragments are created once in the constructor and
 * handed out by index, and getPageTitle reads the titles array at that same index, so the two
 * lists must change together.
 */
package com.seldenex.starflicker.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.fragment.GiveGiftsFragment;
import com.seldenex.starflicker.fragment.ReceiveGiftsFragment;
import com.seldenex.starflicker.fragment.TopUpRecordsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 我的账单的适配器：充值记录、送出礼物、收到礼物
 */
public class MyBillsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Its size is the page count. getItem returns these same instances rather than new ones, and
     * FragmentPagerAdapter calls getItem only for a page not already held by the FragmentManager.
     */
    List<BaseFragment> fragments;

    private String titles[] = {"充值记录", "送出礼物", "收到礼物"};

    private Context context;

    public MyBillsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        // Index order matches titles.
        this.fragments = new ArrayList<>();
        fragments.add(new TopUpRecordsFragment());
        fragments.add(new GiveGiftsFragment());
        fragments.add(new ReceiveGiftsFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
