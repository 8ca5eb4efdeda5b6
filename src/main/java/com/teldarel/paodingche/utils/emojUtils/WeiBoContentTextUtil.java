package com.teldarel.paodingche.utils.emojUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the text of a topic or comment: the plain text with its emoji, and "@name", "#topic#"
 * and web links in the link colour.
 */
public class WeiBoContentTextUtil {
    /** "@" followed by a name up to the next blank, punctuation or "@". */
    private static final Pattern AT = Pattern.compile("@[^\\s@:：,，。!！?？]+");
    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");
    private static final Pattern URL = Pattern.compile("https?://[\\w\\-./?%&=#:~+]+");
    private static final int LINK_COLOR = Color.parseColor("#3d99fe");

    /**
     * @param source the content as the server sent it (may hold HTML)
     * @param plain  the same content as plain text
     */
    public static CharSequence getWeiBoContent(String source, String plain, Context context, TextView textView) {
        String text = plain != null ? plain : (source == null ? "" : source);
        SpannableStringBuilder sb = new SpannableStringBuilder(EaseSmileUtils.getSmiledText(context, text));
        color(sb, AT.matcher(text));
        color(sb, TOPIC.matcher(text));
        color(sb, URL.matcher(text));
        return sb;
    }

    private static void color(SpannableStringBuilder sb, Matcher m) {
        while (m.find()) {
            sb.setSpan(new ForegroundColorSpan(LINK_COLOR), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
