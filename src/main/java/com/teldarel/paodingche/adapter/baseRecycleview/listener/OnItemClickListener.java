/*
 * Turns raw touches on a RecyclerView into row taps. onInterceptTouchEvent feeds each event to a
 * gesture detector without claiming the stream. A single tap-up is mapped to the child under the
 * finger and to its adapter position, and then SimpleOnItemClick is called.
 */
package com.teldarel.paodingche.adapter.baseRecycleview.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.teldarel.paodingche.adapter.baseRecycleview.BaseQuickAdapter;

/**
 * Stand-in for the quick-adapter library's item click listener: added to a RecyclerView with
 * addOnItemTouchListener, it reports a tap on a row of its BaseQuickAdapter.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector is rebuilt whenever a different RecyclerView delivers events, so
        // TapListener resolves rows against the one last seen.
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetectorCompat(rv.getContext(), new TapListener());
        }
        gestureDetector.onTouchEvent(e);
        // Returning false leaves the touch with the rows and their children, so scrolling and
        // child clicks keep working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * A row was tapped: view is the row, position its adapter position.
     */
    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);

    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // No tap is reported over empty space, for an adapter of another type, or for a row
            // whose position is NO_POSITION.
            if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
                return false;
            }
            int position = recyclerView.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
            SimpleOnItemClick((BaseQuickAdapter) recyclerView.getAdapter(), child, position);
            return true;
        }
    }
}
