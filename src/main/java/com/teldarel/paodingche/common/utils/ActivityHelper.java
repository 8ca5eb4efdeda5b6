/*
 * Static methods store and read strings, ints, booleans and string sets in one private preferences
 * file named by KEY. config must run first, because every method opens the file through the
 * context it stores; PdcApplication.onCreate does this with the application itself. Each write
 * commits synchronously, so it returns only once the value is saved.
 */
package com.teldarel.paodingche.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class ActivityHelper {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ActivityHelper() {

    }

    private static Context mContext;

    public static void config(Context context) {
        // Kept for the life of the process; a call to any other method before this one throws a
        // NullPointerException.
        mContext = context;
    }

    public final static String KEY = "com.teldarel.paodingche_sp";

    public static void putStringData(String key, String Value) {
        SharedPreferences sp = mContext.getSharedPreferences(KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, Value);
        editor.commit();
    }

    public static String getShareData(String key, String defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(KEY,
                Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * defValue here is the value written, not a fallback.
     */
    public static void putIntData(String key, int defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, defValue);
        editor.commit();
    }

    public static int getIntShareData(String key, int defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(KEY,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static void putBooleanData(String key, boolean defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, defValue);
        editor.commit();
    }

    public static boolean getBooleanShareData(String key, boolean defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(KEY,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static void putSetShareData(String key, Set<String> value) {
        SharedPreferences sp = mContext.getSharedPreferences(KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putStringSet(key, value);
        et.commit();
    }

    public static Set<String> getSetShareData(String key) {
        SharedPreferences sp = mContext.getSharedPreferences(KEY,
                Context.MODE_PRIVATE);
        // A missing key yields a new empty set, never null. SharedPreferences forbids changing the
        // returned set, so copy it before editing.
        return sp.getStringSet(key, new HashSet<String>());
    }

}
