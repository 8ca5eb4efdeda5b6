/*
 * Receives scroll offset changes, plus touch down and up-or-cancel events with a scroll direction.
 */
package com.teldarel.paodingche.ui.widget.scrolllist;

public interface ObservableScrollViewCallbacks {
	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	void onDownMotionEvent();

	void onUpOrCancelMotionEvent(ScrollState scrollState);
}
