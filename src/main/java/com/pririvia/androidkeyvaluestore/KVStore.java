package com.pririvia.androidkeyvaluestore;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldarel.paodingche.app.PdcApplication;

/**
 * Stand-in for the Android key-value store library. Keys and values live in a preferences file of
 * the running application.
 */
public class KVStore {
	private static final String STORE = "androidkeyvaluestore";

	private static KVStore instance;

	private KVStore() {
	}

	public static synchronized KVStore getInstance() {
		if (instance == null) {
			instance = new KVStore();
		}
		return instance;
	}

	private SharedPreferences store() {
		return PdcApplication.getInstance().getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}

	/** Stores value under key, replacing any value the key had. */
	public void insert(String key, String value) {
		store().edit().putString(key, value).apply();
	}

	public boolean keyExists(String key) {
		return store().contains(key);
	}

	/** The value under key, or null when the key is absent. */
	public String get(String key) {
		return store().getString(key, null);
	}

	/** Removes every key. */
	public void clearTable() {
		store().edit().clear().apply();
	}
}
