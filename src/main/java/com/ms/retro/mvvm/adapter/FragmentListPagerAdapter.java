/*
 * Feeds a caller-built list of fragments, with optional titles indexed the same way, to a view
 * pager.
 */
package com.ms.retro.mvvm.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles array the base PagerAdapter default applies, which is null; otherwise
        // titles must be at least as long as the fragment list or this index throws.
        if (titles == null) {
            return super.getPageTitle(position);
        }
        return titles[position];
    }
}
