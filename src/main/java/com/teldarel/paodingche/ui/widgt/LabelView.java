/*
 * Replaces whatever background the layout gives with a rounded rectangle of a single colour, and
 * fixes the text colour, size, gravity and padding in the constructor.
 */
package com.teldarel.paodingche.ui.widgt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small tag: its text in white on a rounded coloured label (red unless the layout gives a
 * background colour).
 */
public class LabelView extends TextView {

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = 0xFFE53935;
        // Only a plain colour background passes its colour on; an image or any other drawable
        // falls back to the default colour.
        if (getBackground() instanceof ColorDrawable) {
            color = ((ColorDrawable) getBackground()).getColor();
        }
        GradientDrawable label = new GradientDrawable();
        label.setColor(color);
        label.setCornerRadius(dp(3));
        setBackground(label);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // Set after the superclass has read the layout, so these values override any padding, text
        // size or text colour given there.
        setPadding(dp(6), dp(2), dp(6), dp(2));
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }
}
