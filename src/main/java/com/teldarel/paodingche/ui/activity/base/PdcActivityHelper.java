package com.teldarel.paodingche.ui.activity.base;

/**
 * What an activity can declare to the base activity.
 */
public final class PdcActivityHelper {

    private PdcActivityHelper() {
    }

    /**
     * An activity that can be closed by swiping from the left edge while canSwipe() is true
     * (checked once the activity is created).
     */
    public interface EnableSwipeback {
        boolean canSwipe();
    }
}
