/*
 * The adapter never creates views; it only attaches and detaches the views it was given. The list
 * passed to the constructor is kept as is, so changing it changes the pages.
 */
package com.teldarel.paodingche.support.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over ready-made page views (the charge header's cards), one page per view in
 * list order.
 */
public class AbFragmentPagerAdapter extends PagerAdapter {

    private final ArrayList<View> views;

    public AbFragmentPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = views.get(position);
        // A view can have only one parent. Without detaching it first, re-adding a page still held
        // elsewhere would make addView throw IllegalStateException.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
