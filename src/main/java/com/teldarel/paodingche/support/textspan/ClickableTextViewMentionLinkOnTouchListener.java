/*
 * Turns taps on clickable spans in a TextView into span clicks. On ACTION_DOWN it maps the touch
 * point to a character offset and remembers the span there in pressed; ACTION_UP clicks only if it
 * lands on that same span. The listener claims the gesture only while a span is pressed, so other
 * touches go to the view's own handling.
 */
package com.teldarel.paodingche.support.textspan;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Stands in for the old link touch handler: a tap on a clickable span of a TextView's text calls
 * that span; touches elsewhere are left to the parent.
 */
public class ClickableTextViewMentionLinkOnTouchListener implements View.OnTouchListener {

	private ClickableSpan pressed;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!(v instanceof TextView)) {
			return false;
		}
		TextView tv = (TextView) v;
		CharSequence text = tv.getText();
		Layout layout = tv.getLayout();
		if (!(text instanceof Spanned) || layout == null) {
			return false;
		}
		// Converts to layout coordinates by removing the padding and adding the scroll offset, so
		// a scrolled view still resolves the right line.
		int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
		int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
		int line = layout.getLineForVertical(y);
		int offset = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
		ClickableSpan span = spans.length > 0 ? spans[0] : null;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pressed = span;
				return span != null;
			case MotionEvent.ACTION_UP:
				// Identity compare: pressing on one link and releasing on another clicks neither.
				boolean hit = span != null && span == pressed;
				pressed = null;
				if (hit) {
					span.onClick(tv);
				}
				return hit;
			case MotionEvent.ACTION_CANCEL:
				pressed = null;
				return false;
			default:
				// Moves keep the gesture only while a span is pressed.
				return pressed != null;
		}
	}
}
