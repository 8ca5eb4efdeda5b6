package com.teldarel.paodingche.ui.widgt;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The app's on/off switch (settings flags, anonymous order).
 */
public class PDCSwitch extends SwitchCompat {

    public PDCSwitch(Context context) {
        super(context);
    }

    public PDCSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
