/*
 * Shows a local picture file as a square, centre-cropped thumbnail loaded through Glide, with an
 * optional progress view shown around the load. onMeasure reuses the width spec for the height, so
 * the cell is always as tall as it is wide. load clears the old image, shows the progress view and
 * starts a request whose listener hides that view on both success and failure. The disk cache
 * keeps the resized result, so showing the same path again at the same size skips decoding the
 * full file.
 */
package com.teldarel.paodingche.support.localimgloader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Square cell of the picture picker that shows a local picture as a thumbnail; a progress view
 * is shown while it loads.
 */
public class ThumbnailImageView extends ImageView {

    public ThumbnailImageView(Context context) {
        super(context);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing widthMeasureSpec as the height spec makes the view square: a cell given 120 px
        // of width measures 120 px high, whatever height the grid offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Loads the picture at path; progress (may be null) is visible until it has loaded or failed.
     */
    public void load(String path, final View progress) {
        // Clearing first keeps a reused cell from showing its previous picture while the new one
        // loads.
        setImageDrawable(null);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        // Loading into this view makes it the request's target, so a later load into the same view
        // replaces the earlier request.
        Glide.with(getContext())
                .load(new File(path))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        // Returning false in both callbacks leaves Glide's normal handling in
                        // place, so the view still gets the picture or the failure drawable; the
                        // listener only hides the progress view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .into(this);
    }
}
