/*
 * Adds a clear button to an edit text by putting a self-drawn circle-and-cross drawable in the
 * right compound-drawable slot. updateClearIcon decides from focus and text length whether the
 * icon belongs there, and it runs at construction, on each text change and on each focus change.
 * onTouchEvent treats a finger lift over the icon's horizontal span as a request to clear the
 * text. ClearDrawable paints the icon in code, so no image resource is needed.
 */
package cn.teldarel.paodingche.ui.widgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * Edit text with a clear button: while it has the focus and holds text, a round grey "x" shows
 * at its right end, and tapping it empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * Sized once in the constructor and compared by identity to tell whether the right slot holds
     * it.
     */
    private final Drawable mClear;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18dp converted to pixels, for example 54 px at density 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                getResources().getDisplayMetrics());
        mClear = new ClearDrawable();
        // The bounds must be set here because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, uses the drawable's bounds as they are.
        mClear.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the initial state; with no focus yet, the icon stays hidden.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // A final field is still null while the superclass constructor runs, and a focus callback
        // from it would land here before mClear is assigned.
        if (mClear == null) {
            return;
        }
        boolean show = hasFocus() && length() > 0;
        // Indexes 0 to 3 are left, top, right and bottom; the other slots are passed back
        // unchanged.
        Drawable[] d = getCompoundDrawables();
        Drawable right = show ? mClear : null;
        // Skips the call when the slot already matches, so not every keystroke resets the
        // drawables.
        if (d[2] != right) {
            setCompoundDrawables(d[0], d[1], right, d[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift counts, and only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClear) {
            // The icon's left edge is the width minus the right padding minus the icon width. For
            // example, width 600, padding 30 and icon 54 give 516, so lifts with x from 516 to 600
            // clear the text.
            int iconLeft = getWidth() - getPaddingRight() - mClear.getBounds().width();
            // The span runs to the full width, so the padding to the right of the icon also
            // counts.
            if (event.getX() >= iconLeft && event.getX() <= getWidth()) {
                setText("");
                // Consumes the event so the base class does not handle it as well.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** Grey circle with a white cross. */
    private static class ClearDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The radius is half the shorter side, so the circle fits even in non-square bounds.
            float r = Math.min(b.width(), b.height()) / 2f;
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFBDBDBD);
            canvas.drawCircle(cx, cy, r, mPaint);
            // Each cross arm reaches 40% of the radius from the centre; for example, r = 27 gives
            // an arm of 10.8.
            float arm = r * 0.4f;
            mPaint.setColor(0xFFFFFFFF);
            mPaint.setStyle(Paint.Style.STROKE);
            // The stroke is r/5 wide but at least 2 px, so small icons still show a visible cross.
            mPaint.setStrokeWidth(Math.max(2f, r / 5f));
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, mPaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, because the corners outside the circle are left unpainted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
