/*
 * Draws page dots for a bound ViewPager. setViewPager subscribes a listener that stores the
 * selected index and redraws. onMeasure sizes the view to fit every dot plus padding, and onDraw
 * centres the row and paints the selected dot opaque. The dot count is read from the pager's
 * adapter on each measure and draw.
 */
package com.teldarel.paodingche.ui.widgt.home.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page; the dot of the current page is filled white,
 * the others are translucent.
 */
public class CirclePageIndicator extends View {

    private final Paint mNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private ViewPager mPager;
    private int mCurrent;

    private final ViewPager.OnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrent = position;
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f, getResources().getDisplayMetrics());
        mGap = mRadius * 2.5f;
        mNormal.setColor(0x88FFFFFF);
        mSelected.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        // Detaches the listener from a previously bound pager so it no longer moves this view's
        // selection.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mListener);
        // The listener reports only later changes, so the current page is copied here;
        // requestLayout follows because the dot count, and so the width, may differ.
        mCurrent = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int count() {
        PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        // The extra pixel makes up for truncation; at density 2 (radius 7 px, gap 17.5 px), three
        // dots need 42 + 35 = 77 px and are measured as 78 plus padding.
        int w = (int) (getPaddingLeft() + getPaddingRight() + n * 2 * mRadius + Math.max(0, n - 1) * mGap) + 1;
        int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius) + 1;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        if (n == 0) {
            return;
        }
        float total = n * 2 * mRadius + (n - 1) * mGap;
        // Width beyond the dot row is split evenly on both sides, so the row stays centred when
        // the view is wider than measured.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < n; i++) {
            float cx = left + mRadius + i * (2 * mRadius + mGap);
            canvas.drawCircle(cx, cy, mRadius, i == mCurrent ? mSelected : mNormal);
        }
    }
}
