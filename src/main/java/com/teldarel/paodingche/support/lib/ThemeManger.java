package com.teldarel.paodingche.support.lib;

import android.content.Context;
import android.graphics.Color;

import com.teldarel.paodingche.support.theme.ThemeManager;

/**
 * Theme questions asked by list adapters.
 */
public final class ThemeManger {

    private ThemeManger() {
    }

    /**
     * True when the window background is dark, so images can be dimmed to match.
     */
    public static boolean isNightTheme(Context context) {
        int background = ThemeManager.getBackgroundColor();
        int brightness = (Color.red(background) * 299 + Color.green(background) * 587
                + Color.blue(background) * 114) / 1000;
        return brightness < 128;
    }
}
