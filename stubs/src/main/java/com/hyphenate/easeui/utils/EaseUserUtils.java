// Stand-in for EaseUI's user helpers: shows a user's nickname in a row.
package com.hyphenate.easeui.utils;

import android.widget.TextView;

public class EaseUserUtils {

    public static void setUserNick(String nick, TextView textView) {
        if (textView != null) {
            textView.setText(nick);
        }
    }
}
