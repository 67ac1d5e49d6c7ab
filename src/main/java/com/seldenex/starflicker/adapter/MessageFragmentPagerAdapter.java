/*
 * Feeds the message screen's ViewPager from a fixed list. The constructor creates the fragments
 * once, getItem returns them by index, and getPageTitle reads titles at the same index.
 */
package com.seldenex.starflicker.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.fragment.SysMsgFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 消息页的适配器；目前只有系统消息一页
 */
public class MessageFragmentPagerAdapter extends FragmentPagerAdapter {

    List<BaseFragment> fragments;

    /**
     * Must stay index-aligned with fragments and at least as long, since getPageTitle indexes it
     * with a page position.
     */
    private String titles[] = {"系统消息"};

    private Context context;

    public MessageFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        this.fragments = new ArrayList<>();
        fragments.add(new SysMsgFragment());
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
