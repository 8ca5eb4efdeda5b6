/*
 * Draws the letters of LETTERS evenly spaced down the view's height, and maps a touch's vertical
 * position to one of them with letterAt. onTouchEvent keeps the touched index in choose, and
 * onDraw uses that index to highlight the letter. The listener and the text view are told only
 * when the index changes. Both are cleared when the finger lifts or the gesture is cancelled. The
 * listener and the text view are both optional and may be set in any order.
 */
package com.teldarel.paodingche.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside a list sorted by letter (A-Z, then #): touching or sliding over a letter
 * reports it to the listener and shows it large in the given TextView until the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index into LETTERS of the letter under the finger, or -1 while nothing is touched; onDraw
     * paints this one letter in the highlight colour and bold.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 11sp text size is converted to pixels for this screen's density, so letters keep the
        // same apparent size on every screen.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The view that shows the letter being touched; hidden while nothing is touched.
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Before the first layout the height is 0, so there are no slots to lay letters into.
        if (height == 0) {
            return;
        }
        // Each letter gets an equal slot, and its baseline sits 80% of the way down the slot. For
        // example, a height of 540 gives slots of 20, so "A" is drawn at 16 and "#" (index 26) at
        // 536.
        float single = height / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#039be5") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            canvas.drawText(LETTERS[i], width / 2f, single * i + single * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed for every event but used only in the default branch; it is -1 when the finger
        // is above, below or beyond the bar.
        int index = letterAt(event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                return true;
            default:
                // Repeated move events over the same letter notify nobody, and sliding off the bar
                // (index -1) keeps the last letter chosen. True is returned for every event so
                // this view goes on receiving the moves of the gesture.
                if (index != choose && index >= 0) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                return true;
        }
    }

    /**
     * The index of the letter at height y, or -1 when y is outside the bar.
     */
    public int letterAt(float y) {
        int height = getHeight();
        if (height <= 0 || y < 0 || y >= height) {
            return -1;
        }
        // Scales y to the 27 slots and truncates. For example, height 540 and y 290 give
        // 290/540*27 = 14.5, so index 14 ("O"); since y < height the result never exceeds 26.
        return (int) (y / height * LETTERS.length);
    }
}
