/*
 * Holds the tabs in one horizontal LinearLayout inside the scroll view. setViewPager attaches the
 * page listener and builds one TextView per adapter page. The listener then feeds the position and
 * offset into mCurrentPosition and mCurrentOffset, which scrollToTab and onDraw use to scroll the
 * strip and slide the underline. onPageSelected recolours the titles. onMeasure chooses on every
 * pass between equal shares and natural widths. Tabs are built only in setViewPager, so the pager
 * must already have its adapter at that time.
 */
package com.teldarel.paodingche.ui.widgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager, one per page title. Tabs share the width when they fit and
 * scroll otherwise; the current tab has a coloured title and an underline that follows the
 * pager while it is dragged. Tapping a tab opens its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFF039BE5;
    private static final int NORMAL_COLOR = 0xFF666666;

    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private ViewPager mPager;
    /**
     * Page at the left of the current drag, as reported by onPageScrolled; together with
     * mCurrentOffset (0 up to 1) it gives how far the pager has moved toward the next page.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;
    private final int mIndicatorHeight;

    /**
     * Kept as a single instance in a field, so setViewPager can remove exactly this listener from
     * a previous pager.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            // Scrolls the strip on every drag step, so the moving underline stays in view.
            scrollToTab(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColors(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width, so the weighted tabs can share all
        // of it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips its own onDraw by default; this view draws the divider and the
        // underline itself.
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = dp(2);
        mIndicatorPaint.setColor(SELECTED_COLOR);
        mDividerPaint.setColor(0x1A000000);
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager, so it no longer moves this strip.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        // The tabs are built from the adapter's count and titles, so a pager without an adapter is
        // rejected.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        mTabs.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A page without a title gets an empty tab rather than no tab, so tab indexes stay
            // equal to page indexes.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp(12), 0, dp(12), 0);
            final int position = i;
            tab.setOnClickListener(v -> mPager.setCurrentItem(position));
            // Equal weights at first; onMeasure may switch the tabs to natural widths.
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Syncs to the pager's current page, because onPageScrolled has not fired yet for this
        // pager.
        mCurrentPosition = mPager.getCurrentItem();
        mCurrentOffset = 0f;
        updateTabColors(mCurrentPosition);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height from the parent, the strip is 44dp tall.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(44), MeasureSpec.EXACTLY);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int needed = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View tab = mTabs.getChildAt(i);
            // Measures each tab at its natural width (text plus 12dp on each side) to find the
            // total width the tabs need.
            tab.measure(unspecified, unspecified);
            needed += tab.getMeasuredWidth();
        }
        // For example, with width 1080 and three tabs of 200 each, 600 fits, so each tab gets
        // weight 1 and is 360 wide; eight such tabs need 1600, so they keep natural widths and the
        // strip scrolls. A width of 0 counts as fitting.
        boolean fits = width == 0 || needed <= width;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabs.getChildAt(i).getLayoutParams();
            lp.width = fits ? 0 : LayoutParams.WRAP_CONTENT;
            lp.weight = fits ? 1f : 0f;
        }
        // The layout params are changed before the superclass measures, so this same pass already
        // uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
            // Also sets the selected state, for any state-based drawables on the tab.
            tab.setSelected(i == selected);
        }
    }

    private void scrollToTab(int position, float offset) {
        // Skips positions that have no tab.
        if (position >= mTabs.getChildCount()) {
            return;
        }
        View tab = mTabs.getChildAt(position);
        // x is the point that has moved offset of the way across the tab; the strip scrolls so x
        // sits one third in from the left, but never before 0. For example, tab left 400, width
        // 200, offset 0.5 and strip width 900 give x 500 and a scroll of 200.
        int x = tab.getLeft() + (int) (offset * tab.getWidth());
        scrollTo(Math.max(0, x - getWidth() / 3), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // Thin line along the bottom across the whole tab row, including the part that is scrolled
        // out of view.
        canvas.drawRect(0, height - 1, mTabs.getWidth(), height, mDividerPaint);
        if (mTabs.getChildCount() == 0 || mCurrentPosition >= mTabs.getChildCount()) {
            return;
        }
        View current = mTabs.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Moves both edges linearly toward the next tab. For example, current 0..360, next
        // 360..720 and offset 0.25 give left 90 and right 450.
        if (mCurrentOffset > 0f && mCurrentPosition < mTabs.getChildCount() - 1) {
            View next = mTabs.getChildAt(mCurrentPosition + 1);
            left = mCurrentOffset * next.getLeft() + (1f - mCurrentOffset) * left;
            right = mCurrentOffset * next.getRight() + (1f - mCurrentOffset) * right;
        }
        // Underline 2dp tall, resting on the bottom edge over the divider.
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }
}
