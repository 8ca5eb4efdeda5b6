package com.teldarel.paodingche.ui.widget.spantextview;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of a topic's content. setNorUrl takes the raw HTML content, setContent the plain
 * text to show; when the raw content holds links, it is shown with those links tappable.
 */
public class AisenTextView extends TextView {

    private String norUrl;

    public AisenTextView(Context context) {
        super(context);
    }

    public AisenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNorUrl(String norUrl) {
        this.norUrl = norUrl;
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(norUrl)) {
            Spanned html = Html.fromHtml(norUrl);
            if (html.getSpans(0, html.length(), URLSpan.class).length > 0) {
                setText(html);
                setMovementMethod(LinkMovementMethod.getInstance());
                return;
            }
        }
        setMovementMethod(null);
        setText(content);
    }
}
