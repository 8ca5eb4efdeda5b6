package com.teldarel.paodingche.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Holder of a status's pictures (img01..img09 in its layout). release() lets go of the shown
 * images when the row is recycled.
 */
public class TimelinePicsView extends LinearLayout {

    public TimelinePicsView(Context context) {
        super(context);
    }

    public TimelinePicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears the image of every picture view inside. */
    public void release() {
        release(this);
    }

    private static void release(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(null);
            } else if (child instanceof ViewGroup) {
                release((ViewGroup) child);
            }
        }
    }
}
