package com.teldarel.paodingche.support.bitmaploader.display;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Implementations decide how a drawable is shown once loading ends, whether it succeeds or fails.
 */
public interface Displayer {  
          
    /** Behavior when completing loaded pictures */  
    public void loadCompletedisplay(ImageView imageView, BitmapDrawable drawable);  
      
    /** Behavior when loading pictures fail*/  
    public void loadFailDisplay(ImageView imageView, BitmapDrawable drawable);  
}
