package com.teldarel.paodingche.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.teldarel.paodingche.app.PdcApplication;

/**
 * Screen size and unit helpers of the middle screens.
 */
public class SysTool {

    private static DisplayMetrics metrics() {
        return PdcApplication.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Display width of a text, a Chinese character counting 2 (see SysTools.getStrLength).
     */
    public static int getStrLength(String text) {
        return SysTools.getStrLength(text);
    }
}
