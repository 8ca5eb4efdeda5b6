package com.teldarel.paodingche.ui.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's image view (the take-a-photo picture of the car claim form).
 */
public class PDCImageView extends ImageView {

    public PDCImageView(Context context) {
        super(context);
    }

    public PDCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
