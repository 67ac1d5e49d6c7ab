/*
 * Supplies a two-page ViewPager holding a ToDayRunkingFragment and a TotalRunkingFragment, each
 * with its own tab title. Both fragments are created once in the constructor, and getItem hands
 * back the same instances by position. getCount and getPageTitle read pageCount and titles.
 */
package com.seldenex.starflicker.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.seldenex.starflicker.base.BaseFragment;
import com.seldenex.starflicker.fragment.ToDayRunkingFragment;
import com.seldenex.starflicker.fragment.TotalRunkingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 粉丝贡献榜的适配器
 */
public class FansRunkingPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must match the sizes of fragments and titles, since positions 0 to pageCount-1 index both of
     * them.
     */
    public final int pageCount = 2;

	List<BaseFragment> fragments;

	private String titles[] = {"贡献日榜", "贡献总榜"};

	private Context context;

	public FansRunkingPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

		this.fragments = new ArrayList<>();
		fragments.add(new ToDayRunkingFragment());
		fragments.add(new TotalRunkingFragment());
    }

    @Override
    public Fragment getItem(int position) {
		// Position 0 returns the ToDayRunkingFragment and 1 the TotalRunkingFragment;
		// FragmentPagerAdapter calls this only when the FragmentManager has no fragment for that
		// page yet.
		return fragments.get(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
