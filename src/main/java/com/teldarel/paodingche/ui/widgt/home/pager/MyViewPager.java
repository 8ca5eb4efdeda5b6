/*
 * Auto-paging uses one self-rescheduling Runnable guarded by mPosted, so at most one turn is
 * queued at a time. schedule() posts only while auto-scroll is on and the view is attached.
 * Detaching removes the queued turn, and attaching queues a new one. A turn that comes due
 * mid-touch is skipped but rescheduled.
 */
package com.teldarel.paodingche.ui.widgt.home.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that turns to the next page on its own every few seconds once
 * startAutoScroll() is called, going back to the first page after the last. Turning pauses
 * while the user touches it and while it is off the screen.
 */
public class MyViewPager extends ViewPager {

    private static final long INTERVAL = 4000;

    private boolean mAutoScroll;
    private boolean mTouching;
    private boolean mPosted;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            // Cleared first so the schedule() at the end may post the next turn.
            mPosted = false;
            PagerAdapter adapter = getAdapter();
            if (!mAutoScroll) {
                return;
            }
            if (!mTouching && adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Only a forward step scrolls smoothly; the wrap from the last page is instant, so
                // with 3 pages, page 2 jumps straight to 0.
                setCurrentItem(next >= adapter.getCount() ? 0 : next, next < adapter.getCount());
            }
            schedule();
        }
    };

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        schedule();
    }

    private void schedule() {
        if (mAutoScroll && !mPosted && getWindowToken() != null) {
            mPosted = true;
            postDelayed(mTurnPage, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the pending turn and its flag so reattaching can schedule again.
        removeCallbacks(mTurnPage);
        mPosted = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
