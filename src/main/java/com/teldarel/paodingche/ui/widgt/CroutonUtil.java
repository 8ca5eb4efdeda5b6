package com.teldarel.paodingche.ui.widgt;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short notices on a screen: errors and hints (custom view, warning) and confirmations
 * (success), shown as a Toast over the given activity. Nothing is shown for a gone activity or
 * an empty text.
 */
public class CroutonUtil {

    private CroutonUtil() {
    }

    public static void showCustomViewCrouton(Activity activity, String text) {
        show(activity, text);
    }

    public static void showWarningCrouton(Activity activity, String text) {
        show(activity, text);
    }

    public static void showSuccessCrouton(Activity activity, String text) {
        show(activity, text);
    }

    private static void show(Activity activity, String text) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
