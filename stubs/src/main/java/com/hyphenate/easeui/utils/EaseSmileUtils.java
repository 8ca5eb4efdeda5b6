// Stand-in for EaseUI's smiley helper. The stand-in emoji set (EaseDefaultEmojiconDatas) is Unicode emoji, which
// TextViews draw themselves, so the text needs no image spans and is returned as a Spannable as it is.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
