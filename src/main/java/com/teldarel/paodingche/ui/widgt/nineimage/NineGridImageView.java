/*
 * Lays out up to nine adapter-driven images in a grid. setImagesData trims the data, picks column
 * and row counts, adds one cached image view per item and asks the adapter to load each. onMeasure
 * derives a square cell size from the width, and onLayout places the cells row by row. Image views
 * are created once per index and reused across data sets; they are discarded only when a different
 * adapter is set.
 */
package com.teldarel.paodingche.ui.widgt.nineimage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of up to nine square pictures: one picture is shown larger, four in two rows of two,
 * any other number in rows of three. The adapter loads each picture and handles taps. With no
 * pictures the grid is hidden.
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_SIZE = 9;

    private final int mGap;
    private NineGridImageViewAdapter<T> mAdapter;
    private final List<ImageView> mImageViews = new ArrayList<>();
    private ArrayList<T> mImgDataList = new ArrayList<>();
    private int mColumns;
    private int mRows;
    private int mCellSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        if (mAdapter != adapter) {
            mAdapter = adapter;
            removeAllViews();
            mImageViews.clear();
        }
    }

    public void setImagesData(List<T> lists) {
        if (lists == null || lists.isEmpty()) {
            mImgDataList = new ArrayList<>();
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Copies at most nine items, so later changes to the caller's list do not reach the grid
        // or the list passed to tap callbacks.
        mImgDataList = new ArrayList<>(lists.subList(0, Math.min(lists.size(), MAX_SIZE)));
        int count = mImgDataList.size();
        // Four items form a 2×2 square; otherwise there are up to three columns, so 1, 2 and 5
        // items give 1, 2 and 3 columns.
        if (count == 4) {
            mColumns = 2;
        } else {
            mColumns = Math.min(count, 3);
        }
        // Ceiling division: 5 items in 3 columns give 2 rows, and 7 give 3.
        mRows = (count + mColumns - 1) / mColumns;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = getImageView(i);
            if (imageView == null) {
                break;
            }
            addView(imageView, generateDefaultLayoutParams());
            if (mAdapter != null) {
                mAdapter.onDisplayImage(getContext(), imageView, mImgDataList.get(i));
            }
        }
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        if (mAdapter == null) {
            return null;
        }
        // Grows the cache up to position; each click listener captures its own index but reads
        // mImgDataList at tap time, so it reports the current data.
        while (mImageViews.size() <= position) {
            ImageView imageView = mAdapter.generateImageView(getContext());
            final int index = mImageViews.size();
            imageView.setOnClickListener(v -> mAdapter.onItemImageClick(getContext(), index, mImgDataList));
            mImageViews.add(imageView);
        }
        return mImageViews.get(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width constraint, the screen width is taken as the available width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int inner = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, getPaddingTop() + getPaddingBottom());
            return;
        }
        // A single image takes two thirds of the inner width; otherwise three cells and two gaps
        // share it, so 300 px inner with 8 px gaps gives (300-16)/3 = 94 px.
        if (count == 1) {
            mCellSize = inner * 2 / 3;
        } else {
            mCellSize = (inner - mGap * 2) / 3;
        }
        int cell = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cell, cell);
        }
        int height = mRows * mCellSize + (mRows - 1) * mGap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int row = i / mColumns;
            int column = i % mColumns;
            int left = getPaddingLeft() + column * (mCellSize + mGap);
            int top = getPaddingTop() + row * (mCellSize + mGap);
            child.layout(left, top, left + mCellSize, top + mCellSize);
        }
    }
}
