/*
 * Sets a view's minimum width through the AutoAttr base. attrVal tags this attribute, and execute
 * applies the scaled value while ignoring exceptions. getMinWidth reads the current minimum width
 * on any API level, and generate builds an instance whose base arguments depend on a flag.
 */
package com.sydelix.gautolayout.attr;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public class MinWidthAttr extends AutoAttr {

    public MinWidthAttr(int pxVal, int baseWidth, int baseHeight){
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return 8192;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        try {
            view.setMinimumWidth(val);
        } catch (Exception e) {}
    }

    public static int getMinWidth(View view){
        int minWidth = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            minWidth = view.getMinimumWidth();
        }else {
            try {
                // Older platforms lack getMinimumWidth, so the private field is read reflectively;
                // if the lookup or cast fails, 0 is returned.
                final Field setMinWidth = View.class.getDeclaredField("mMinWidth");
                setMinWidth.setAccessible(true);
                minWidth = (Integer)setMinWidth.get(view);
            } catch (Exception e) {}
        }

        return minWidth;
    }

    public static MinWidthAttr generate(int val, int baseFlag){
        MinWidthAttr result = null;
        // Flag 1 gives baseWidth 8192, flag 2 gives baseHeight 8192, and flag 3 gives zeros for
        // both; unknown flags yield null.
        switch (baseFlag){
            case 1:
                result = new MinWidthAttr(val, 8192, 0);
                break;
            case 2:
                result = new MinWidthAttr(val, 0, 8192);
                break;
            case 3:
                result = new MinWidthAttr(val, 0, 0);
                break;
            default:
                break;
        }

        return result;
    }
}
