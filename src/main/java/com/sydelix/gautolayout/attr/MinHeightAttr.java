/*
 * Sets a view's minimum height through the AutoAttr base. attrVal tags this attribute, and execute
 * applies the scaled value and swallows any error. generate picks the base arguments from a flag,
 * and getMinHeight reads the current minimum height back on any API level.
 */
package com.sydelix.gautolayout.attr;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public class MinHeightAttr extends AutoAttr {
    public MinHeightAttr(int pxVal, int baseWidth, int baseHeight){
        super(pxVal, baseWidth, baseHeight);
    }
    @Override
    protected int attrVal() {
        return 32768;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        try {
            view.setMinimumHeight(val);
        } catch (Exception e) {}
    }

    public static MinHeightAttr generate(int val, int baseFlag){
        MinHeightAttr result = null;
        // Flag 1 passes 32768 as baseWidth, flag 2 passes it as baseHeight, and flag 3 passes two
        // zeros; any other flag returns null, so callers must check the result.
        switch (baseFlag){
            case 1:
                result = new MinHeightAttr(val, 32768, 0);
                break;
            case 2:
                result = new MinHeightAttr(val, 0, 32768);
                break;
            case 3:
                result = new MinHeightAttr(val, 0, 0);
                break;
            default:
                break;
        }

        return result;
    }

    public static int getMinHeight(View view){
        int minHeight = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            minHeight = view.getMinimumHeight();
        }else {
            try {
                // Before Jelly Bean there is no public getter, so the private field is read by
                // reflection; any failure there leaves the result at 0.
                final Field setMinHeight = View.class.getDeclaredField("mMinHeight");
                setMinHeight.setAccessible(true);
                minHeight = (Integer)setMinHeight.get(view);
            } catch (Exception e) {}
        }

        return minHeight;
    }
}
