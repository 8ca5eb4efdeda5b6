package com.teldarel.paodingche.support.localimgloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that scales a picture to fit the target size while keeping its width to
 * height ratio; pictures that already fit are left as they are.
 */
public class KeepRatio extends BitmapTransformation {

    public KeepRatio(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        if (w <= 0 || h <= 0 || (w <= outWidth && h <= outHeight)) {
            return toTransform;
        }
        float scale = Math.min(outWidth / (float) w, outHeight / (float) h);
        int nw = Math.max(1, Math.round(w * scale));
        int nh = Math.max(1, Math.round(h * scale));
        return Bitmap.createScaledBitmap(toTransform, nw, nh, true);
    }

    @Override
    public String getId() {
        return "com.teldarel.paodingche.support.localimgloader.KeepRatio";
    }
}
