package com.teldarel.paodingche.support.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.teldarel.paodingche.app.PdcApplication;

/**
 * Stand-in for the newest generation's preference helper. Static reads and writes on the
 * application's default preferences, the same store PrefKit reads.
 */
public class PdcSpHelper {

	private static SharedPreferences sp() {
		return PreferenceManager.getDefaultSharedPreferences(PdcApplication.getInstance());
	}

	public static String getString(String key, String defValue) {
		return sp().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		sp().edit().putString(key, value).apply();
	}

	public static int getInt(String key, int defValue) {
		return sp().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		sp().edit().putInt(key, value).apply();
	}
}
