/*
 * Tells whether a TypedValue holds a dimension given in raw pixels by pulling the unit bits out of
 * its packed data.
 */
package com.sydelix.gautolayout.utils;

import android.util.TypedValue;

public class DimenUtils {
    private static final int COMPLEX_UNIT_PX = 0;

    //取出复合数据中的单位，同TypedValue.getComplexUnit(int data)
    private static int getComplexUnit(int data){
        return (data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
    }
    /**
     * 判断是否是以px为单位的尺寸值
     * */
    public static boolean isPxVal(TypedValue value){
        // Null and non-dimension values return false before the unit is examined.
        return value != null
                && value.type == TypedValue.TYPE_DIMENSION
                && getComplexUnit(value.data) == COMPLEX_UNIT_PX;
    }


}
