/*
 * Feeds a ViewPager from a fixed list of fragments: the page count is the list size, and each
 * position returns the fragment at that index. Titles are optional; a missing array or a position
 * past its end yields a null title instead of an exception.
 */
package com.teldarel.paodingche.ui.widgt.discoveryTab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter of the discovery tabs: one fragment per page, with the titles shown by the tab
 * strip.
 */
public class MyFragmentManager extends FragmentPagerAdapter {

    private final String[] titles;
    private final List<? extends Fragment> fragments;

    public MyFragmentManager(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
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
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
