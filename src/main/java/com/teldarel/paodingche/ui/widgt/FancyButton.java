/*
 * Keeps the fill, pressed fill, border colour, border width and corner radius in fields, and
 * rebuilds the whole background through updateBackground whenever one of them changes. Every
 * drawable comes from shape, so the normal and pressed looks share the same corners and border.
 * The constructor takes a plain colour background from the layout as the fill. It applies white
 * text and default padding only when the layout does not set them.
 */
package com.teldarel.paodingche.ui.widgt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Button with rounded corners, a border and a fill colour set from code, and a lighter fill
 * while pressed (setFocusBackgroundColor). Disabled, it is drawn half transparent.
 */
public class FancyButton extends TextView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_COLOR = 0xFF039BE5;

    private int mBackgroundColor = DEFAULT_COLOR;
    /**
     * 0 means no pressed colour, and then only the normal shape is used; because of this, a fully
     * transparent colour (value 0) cannot serve as the pressed fill.
     */
    private int mFocusBackgroundColor = 0;
    private int mBorderColor = Color.TRANSPARENT;
    private int mBorderWidth;
    private float mRadius;
    /**
     * Becomes true only at the end of the constructor; until then setBackgroundColor stores the
     * colour and hands it to TextView instead of building shapes.
     */
    private boolean mReady;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderWidth = dp(1);
        mRadius = dp(4);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        // Only the android:textColor attribute is checked; a colour from a style or theme does not
        // prevent the white default.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(Color.WHITE);
        }
        // Default padding is 16dp at the sides and 8dp at the top and bottom; it is applied only
        // when none of padding, paddingLeft or paddingTop appears in the layout.
        if (attrs == null || (attrs.getAttributeValue(ANDROID_NS, "padding") == null
                && attrs.getAttributeValue(ANDROID_NS, "paddingLeft") == null
                && attrs.getAttributeValue(ANDROID_NS, "paddingTop") == null)) {
            int pad = dp(8);
            setPadding(pad * 2, pad, pad * 2, pad);
        }
        Drawable bg = getBackground();
        // A plain colour background from the layout becomes the fill; any other kind of background
        // is replaced by a shape in the default colour.
        if (bg instanceof ColorDrawable) {
            mBackgroundColor = ((ColorDrawable) bg).getColor();
        }
        mReady = true;
        updateBackground();
    }

    /** Fill colour of the button; Color.TRANSPARENT leaves only the border and the text. */
    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        if (mReady) {
            updateBackground();
        } else {
            // Before construction ends, only the stored colour matters; the constructor's final
            // updateBackground replaces this plain background.
            super.setBackgroundColor(color);
        }
    }

    /** Fill colour while the button is pressed. */
    public void setFocusBackgroundColor(int color) {
        mFocusBackgroundColor = color;
        updateBackground();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        updateBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha dims the text and the border along with the fill; enabling again restores full
        // opacity.
        setAlpha(enabled ? 1f : 0.5f);
    }

    private void updateBackground() {
        GradientDrawable normal = shape(mBackgroundColor);
        // A StateListDrawable uses the first entry whose states match, so the empty catch-all
        // entry must be added last or it would hide the pressed look.
        if (mFocusBackgroundColor != 0) {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, shape(mFocusBackgroundColor));
            // The pressed colour is also shown while the button has focus in a focused window, for
            // example during keyboard navigation.
            states.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_window_focused},
                    shape(mFocusBackgroundColor));
            states.addState(new int[]{}, normal);
            setBackground(states);
        } else {
            setBackground(normal);
        }
    }

    private GradientDrawable shape(int fill) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadius(mRadius);
        d.setColor(fill);
        // A transparent border colour means no stroke is drawn at all, rather than a stroke that
        // is invisible.
        if (mBorderColor != Color.TRANSPARENT) {
            d.setStroke(mBorderWidth, mBorderColor);
        }
        return d;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }
}
