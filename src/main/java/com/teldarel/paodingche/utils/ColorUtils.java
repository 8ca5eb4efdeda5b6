package com.teldarel.paodingche.utils;

import android.graphics.Color;

/**
 * Colour helpers for pressed states.
 */
public class ColorUtils {

    private static final float LIGHTEN_FACTOR = 0.2f;

    private ColorUtils() {
    }

    /** The colour moved a fifth of the way towards white, keeping its alpha. */
    public static int lighten(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        r += (int) ((255 - r) * LIGHTEN_FACTOR);
        g += (int) ((255 - g) * LIGHTEN_FACTOR);
        b += (int) ((255 - b) * LIGHTEN_FACTOR);
        return Color.argb(Color.alpha(color), r, g, b);
    }
}
