/*
 * Contract for views exposing their vertical scroll position, scrolling to a position, callback
 * registration and a touch-interception parent.
 */
package com.teldarel.paodingche.ui.widget.scrolllist;

import android.view.ViewGroup;

public interface Scrollable {
	int getCurrentScrollY();

	void scrollVerticallyTo(int scrollY);

	void setTouchInterceptionViewGroup(ViewGroup touchInterceptionViewGroup);

	void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);
}
