package com.sydelix.gautolayout.attr;

import android.view.View;

/**
 * Base of the AutoLayout attributes: a pixel value from the layout and flags that say whether
 * it scales with the screen width or height. A subclass names its attribute bit (attrVal), its
 * default direction (defaultBaseWidth) and how the value is applied to a view (execute).
 */
public abstract class AutoAttr {

    protected int pxVal;
    protected int baseWidth;
    protected int baseHeight;

    public AutoAttr(int pxVal, int baseWidth, int baseHeight) {
        this.pxVal = pxVal;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    protected abstract int attrVal();

    protected abstract boolean defaultBaseWidth();

    protected abstract void execute(View view, int val);
}
