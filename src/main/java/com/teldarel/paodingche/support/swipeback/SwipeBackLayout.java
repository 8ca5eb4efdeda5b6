/*
 * Makes an activity swipe-to-dismiss by moving the decor view's first child into this FrameLayout
 * and dragging that child with a ViewDragHelper. attachToActivity has to run after the content
 * view is set; until then contentView is null and touches fall through to FrameLayout. Touch
 * events go through onInterceptTouchEvent and onTouchEvent into the helper. Its callback captures
 * only drags that start at the left edge, records the position in contentLeft and settles left or
 * right on release, while computeScroll advances that settle frame by frame. When the content
 * reaches the full width, the activity finishes with no exit animation.
 */
package com.teldarel.paodingche.support.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's whole window content and lets the user drag it to the right from the left
 * edge; released past a third of the width (or flung right) it slides out and the activity
 * finishes, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Release threshold as a fraction of the width: on a 1080 px layout the content must be past
     * 324 px (1080 × 0.3) to slide out when it is not flung right.
     */
    private static final float FINISH_FRACTION = 0.3f;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    /**
     * Last left position of the dragged content. onLayout reapplies it, so a relayout during or
     * after a drag does not snap the content back to 0.
     */
    private int contentLeft;
    private boolean enable = true;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // Release speeds below 400 dp per second (1200 px/s at density 3) count as zero, so a slow
        // release is judged by its position alone.
        dragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
    }

    /**
     * Moves the window content of activity into this layout, which takes its place in the
     * window's decor view. Call once the content view is set.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // With no decor child, activity is set but contentView stays null, so gestures stay off
        // and scrollToFinishActivity just finishes.
        if (decorChild == null) {
            return;
        }
        // Content without a background of its own gets the theme's windowBackground resource,
        // because the window background is cleared below.
        if (decorChild.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.windowBackground});
            int background = a.getResourceId(0, 0);
            a.recycle();
            if (background != 0) {
                decorChild.setBackgroundResource(background);
            }
        }
        // The transparent window lets the activity underneath show through wherever the content is
        // dragged away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The child is removed from the decor first, because a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    /**
     * Slides the content out to the right; the activity finishes when it is gone.
     */
    public void scrollToFinishActivity() {
        // With nothing to animate (not attached yet, or not laid out yet), the activity finishes
        // at once.
        if (contentView == null || getWidth() == 0) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        // Starts the settle; computeScroll drives it, and onViewPositionChanged finishes the
        // activity once left reaches getWidth().
        dragHelper.smoothSlideViewTo(contentView, getWidth(), 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable || contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            // Exceptions the helper throws while reading an event count as not intercepting, so
            // the children still receive the event.
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here once the helper has seen its
        // ACTION_DOWN.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout puts the child back at left 0; this shifts it by the difference to where
        // the drag left it.
        if (contentView != null && contentLeft != 0) {
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling stays true while the settle animation runs; posting another frame each
        // time keeps it moving until the view rests.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Captures only the content child, and only when the pointer went down inside the left
            // edge zone enabled in the constructor.
            return enable && child == contentView
                    && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper capture drags that begin over clickable children.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and the full width: on a 1080 px layout, a drag to -50
            // gives 0 and a drag to 1200 gives 1080.
            return Math.max(0, Math.min(getWidth(), left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Fires once the content is fully off screen. isFinishing stops a later position event
            // from finishing a second time, and overridePendingTransition(0, 0) drops the exit
            // animation because the content has already slid out.
            if (left >= getWidth() && getWidth() > 0 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward release speed sends it out; otherwise position decides. On a 1080 px
            // layout, releasing at 400 px with xvel 0 slides it out (400 > 324), while releasing
            // at 300 px brings it back to 0.
            boolean out = xvel > 0 || contentLeft > getWidth() * FINISH_FRACTION;
            dragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
            ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
        }
    }
}
