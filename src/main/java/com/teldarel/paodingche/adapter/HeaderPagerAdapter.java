/*
 * Supplies banner slides to a ViewPager. instantiateItem builds an ImageView for an ad, loads its
 * picture with Glide and adds it to the container, and destroyItem removes it again. The ImageView
 * itself serves as the page key, which isViewFromObject checks by identity. A tap opens
 * BrowserActivity only when the ad has a click URL.
 */
package com.teldarel.paodingche.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.AdInfo;
import com.teldarel.paodingche.ui.activity.base.BrowserActivity;

import java.util.List;

/**
 * Slides of the home banner: one picture a slide; a slide with a link opens it in the browser
 * screen.
 */
public class HeaderPagerAdapter extends PagerAdapter {

    private final Activity mContext;
    private final List<AdInfo.AdlistBean.AdBean> list;

    public HeaderPagerAdapter(Activity context, List<AdInfo.AdlistBean.AdBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives no slides.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final AdInfo.AdlistBean.AdBean bean = list.get(position);
        ImageView imageView = new ImageView(mContext);
        // Crops the picture to fill the page.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The ad name serves as the accessibility description.
        imageView.setContentDescription(bean.getAdname());
        // DiskCacheStrategy.ALL keeps both source and resized copies on disk, so slides that
        // scroll back into view load from the cache.
        Glide.with(mContext).load(bean.getImageurl()).placeholder(R.mipmap.default_list_item)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        imageView.setOnClickListener(v -> {
            // Slides without a click URL ignore taps; null and empty both count as missing.
            if (!TextUtils.isEmpty(bean.getClickurl())) {
                BrowserActivity.launch(mContext, bean);
            }
        });
        // The pager does not add page views itself, so the view is added here at full size.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added; without this, old pages would stay in the
        // container.
        container.removeView((View) object);
    }
}
