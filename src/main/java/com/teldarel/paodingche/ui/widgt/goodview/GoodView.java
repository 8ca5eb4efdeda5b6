/*
 * Shows a short floating label in a popup that takes no touches or focus. show() sizes the popup
 * to the text plus a rise margin and places it above the anchor. It then slides the label up while
 * fading it and dismisses the popup at the end, resetting alpha and offset first so the instance
 * can be reused.
 */
package com.teldarel.paodingche.ui.widgt.goodview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text (e.g. "+1") that rises from a view and fades out, shown after a like.
 */
public class GoodView extends PopupWindow {

    private static final long DURATION = 800;

    private final TextView mText;
    private final int mRise;

    public GoodView(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setTextColor(0xFFFF5252);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mText.setIncludeFontPadding(false);
        mRise = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        FrameLayout frame = new FrameLayout(context);
        frame.addView(mText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(frame);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
        setFocusable(false);
        setOutsideTouchable(false);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /** Shows the text just above the anchor, then lets it rise and fade and closes itself. */
    public void show(View anchor) {
        // An anchor that is not attached to a window has no token to attach a popup to, so the
        // call is dropped.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        mText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = mText.getMeasuredWidth();
        // The extra mRise pixels leave room for the label to travel upward inside the popup.
        int height = mText.getMeasuredHeight() + mRise;
        setWidth(width);
        setHeight(height);
        // The negative y offset moves the popup from below the anchor to end at its top edge; the
        // x offset centres it, so a 100 px anchor and 30 px text give 35.
        showAsDropDown(anchor, (anchor.getWidth() - width) / 2, -anchor.getHeight() - height);
        mText.setAlpha(1f);
        mText.setTranslationY(0f);
        mText.animate()
                .translationY(-mRise)
                .alpha(0f)
                .setDuration(DURATION)
                .withEndAction(() -> {
                    if (isShowing()) {
                        dismiss();
                    }
                })
                .start();
    }
}
