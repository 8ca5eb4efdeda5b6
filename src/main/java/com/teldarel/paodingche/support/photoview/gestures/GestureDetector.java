/*
 * Touch detector contract: takes MotionEvents, reports whether it is scaling, and delivers
 * gestures to an OnGestureListener.
 */
package com.teldarel.paodingche.support.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();
    
    void setOnGestureListener(OnGestureListener listener);

}
