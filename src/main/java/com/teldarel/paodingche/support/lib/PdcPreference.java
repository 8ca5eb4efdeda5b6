package com.teldarel.paodingche.support.lib;

/**
 * Keys of the look-and-feel preferences. Each is both the key under which ThemeManager stores
 * the value and the key LiveViews register for.
 */
public final class PdcPreference {

    /** The theme colour (title bars, buttons). */
    public static final String THEME = "pref_key_theme";

    /** The window background colour. */
    public static final String BACKGROUND = "pref_key_background";

    private PdcPreference() {
    }
}
