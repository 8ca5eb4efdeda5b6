package com.teldarel.paodingche.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public class KeyboardUtils {

    /**
     * Hides the keyboard shown for the focused view of activity, if any.
     */
    public static void hide(Activity activity) {
        hide(activity, activity.getCurrentFocus());
    }

    /**
     * Hides the keyboard shown for view (the window's decor view when view is null).
     */
    public static void hide(Activity activity, View view) {
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
