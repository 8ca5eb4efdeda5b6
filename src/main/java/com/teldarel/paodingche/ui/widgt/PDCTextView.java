package com.teldarel.paodingche.ui.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view (user names, fee labels).
 */
public class PDCTextView extends TextView {

    public PDCTextView(Context context) {
        super(context);
    }

    public PDCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
