package com.teldarel.paodingche.adapter.baseRecycleview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the quick-adapter library's divider decoration. Spacing between the rows of a
 * RecyclerView, in pixels:
 * <ul>
 * <li>mode 0, a list: a band of the given colour and height under each row, drawn from
 * marginLeft to marginRight in from the list's sides;</li>
 * <li>mode 2, a grid: each cell keeps marginLeft and marginRight free at its sides and the height
 * free below it, filled with the colour.</li>
 * </ul>
 * A transparent colour (0) leaves the space empty.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int MODE_GRID = 2;

    private final int mode;
    private final int height;
    private final int marginLeft;
    private final int marginRight;
    private final Paint paint;

    public DividerItemDecoration(int mode, int color, int height, int marginLeft, int marginRight) {
        this.mode = mode;
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        if (Color.alpha(color) != 0) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint = null;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mode == MODE_GRID) {
            outRect.set(marginLeft, 0, marginRight, height);
        } else {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null || height <= 0) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + height;
            if (mode == MODE_GRID) {
                int left = child.getLeft() - params.leftMargin - marginLeft;
                int right = child.getRight() + params.rightMargin + marginRight;
                c.drawRect(left, top, right, bottom, paint);
                c.drawRect(left, child.getTop(), child.getLeft() - params.leftMargin, top, paint);
                c.drawRect(child.getRight() + params.rightMargin, child.getTop(), right, top, paint);
            } else {
                int left = parent.getPaddingLeft() + marginLeft;
                int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
