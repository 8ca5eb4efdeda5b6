package com.teldarel.paodingche.ui.widget.scrolllist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list view of the list screens (charge list), kept by their data providers.
 */
public class ObservableListView extends ListView {

    public ObservableListView(Context context) {
        super(context);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
