package com.teldarel.paodingche.ui.widgt.nineimage;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Tells a NineGridImageView how to show its items: the image view of a cell, how an item is
 * loaded into it, and what a tap on a cell does.
 */
public abstract class NineGridImageViewAdapter<T> {

    /** Loads item t into the cell's image view. */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /** A new cell; by default a centre-cropped image view on a light grey ground. */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFEEEEEE);
        return imageView;
    }

    /** A tap on cell index; list holds all items of the grid. Does nothing by default. */
    protected void onItemImageClick(Context context, int index, ArrayList<T> list) {
    }
}
