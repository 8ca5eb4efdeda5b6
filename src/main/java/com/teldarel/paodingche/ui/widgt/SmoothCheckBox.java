/*
 * Keeps the checked state in mChecked; clicks go through toggle to setChecked, the only place that
 * changes it, which redraws and then tells the listener. onDraw works out the circle on every draw
 * from the area inside the padding. onMeasure asks for 24dp unless the parent dictates the size.
 */
package com.teldarel.paodingche.ui.widgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check box: an outlined circle when unchecked, a filled circle with a white tick when
 * checked. A tap toggles it and tells the listener.
 */
public class SmoothCheckBox extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    private static final int CHECKED_COLOR = 0xFF039BE5;
    private static final int UNCHECKED_COLOR = 0xFFBDBDBD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> toggle());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same state does nothing, so the listener hears only real changes, whether
        // they come from a tap or from code.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, mChecked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        // resolveSize gives 24dp under wrap_content, at most the parent's limit under AT_MOST, and
        // the exact size under EXACTLY.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // Radius of the largest circle that fits the padded area, centred in it.
        float r = Math.min(w, h) / 2f;
        // Stroke is one eighth of the radius but at least 2px; for example, r = 36 gives 4.5.
        float stroke = Math.max(2f, r / 8f);
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(CHECKED_COLOR);
            canvas.drawCircle(cx, cy, r, mPaint);
            mTick.reset();
            // The tick's points are fractions of the radius, so it scales with the view and stays
            // inside the filled circle.
            mTick.moveTo(cx - r * 0.45f, cy);
            mTick.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            mTick.lineTo(cx + r * 0.45f, cy - r * 0.3f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setColor(Color.WHITE);
            canvas.drawPath(mTick, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(UNCHECKED_COLOR);
            // The radius is reduced by half the stroke, so the outline's outer edge stays within
            // the same circle the checked fill covers.
            canvas.drawCircle(cx, cy, r - stroke / 2f, mPaint);
        }
    }
}
