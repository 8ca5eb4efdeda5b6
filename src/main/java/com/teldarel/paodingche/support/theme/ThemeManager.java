package com.teldarel.paodingche.support.theme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;

/**
 * The app's colours: the theme colour the user picks in the settings and the window background.
 * Both are kept in the default preferences under the PdcPreference keys; a change refreshes the
 * LiveViews registered for that key.
 */
public final class ThemeManager {

    /** Background colour used until another one is stored. */
    private static final int DEFAULT_BACKGROUND = 0xFFF5F5F5;

    /** Names and colours offered by the picker; index 0 is the app's own primary colour. */
    private static final String[] THEME_NAMES = {"默认", "红色", "粉色", "紫色", "靛青", "蓝色", "青色",
            "绿色", "橙色", "棕色", "蓝灰"};
    private static final int[] THEME_COLORS = {0, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF009688, 0xFF4CAF50, 0xFFFF9800, 0xFF795548, 0xFF607D8B};

    private ThemeManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static int defaultThemeColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    /**
     * The theme colour: the one picked in the settings, else the app's primary colour.
     */
    public static int getThemeColor() {
        Context context = PdcApplication.getInstance();
        if (context == null) {
            return Color.DKGRAY;
        }
        return prefs(context).getInt(PdcPreference.THEME, defaultThemeColor(context));
    }

    /**
     * The colour of coloured controls (floating buttons); it follows the theme colour.
     */
    public static int getColor() {
        return getThemeColor();
    }

    /**
     * The colour of text and icons drawn on the theme colour: white on a dark theme colour, near
     * black on a light one.
     */
    public static int getTextOnColorPrimary() {
        int color = getThemeColor();
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587
                + Color.blue(color) * 114) / 1000;
        return brightness < 160 ? Color.WHITE : 0xDE000000;
    }

    /**
     * The window background colour.
     */
    public static int getBackgroundColor() {
        Context context = PdcApplication.getInstance();
        if (context == null) {
            return DEFAULT_BACKGROUND;
        }
        return prefs(context).getInt(PdcPreference.BACKGROUND, DEFAULT_BACKGROUND);
    }

    /**
     * Stores a new theme colour and repaints every view registered for PdcPreference.THEME.
     */
    private static void setThemeColor(Context context, int color) {
        prefs(context).edit().putInt(PdcPreference.THEME, color).apply();
        LiveViewManager.refreshViews(PdcPreference.THEME);
    }

    /**
     * Lets the user pick the theme colour from a list; each entry is written in its own colour
     * and the current one is checked.
     */
    public static void showColorPickerDialog(final Activity activity) {
        final int[] colors = THEME_COLORS.clone();
        colors[0] = defaultThemeColor(activity);
        int current = getThemeColor();
        int selected = -1;
        CharSequence[] items = new CharSequence[THEME_NAMES.length];
        for (int i = 0; i < items.length; i++) {
            SpannableString item = new SpannableString("● " + THEME_NAMES[i]);
            item.setSpan(new ForegroundColorSpan(colors[i]), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            items[i] = item;
            if (colors[i] == current && selected < 0) {
                selected = i;
            }
        }
        new MaterialDialog.Builder(activity)
                .title("选择主题颜色")
                .items(items)
                .itemsCallbackSingleChoice(selected, (dialog, itemView, which, text) -> {
                    if (which >= 0 && which < colors.length) {
                        setThemeColor(activity, colors[which]);
                    }
                    return true;
                })
                .negativeText("取消")
                .show();
    }
}
