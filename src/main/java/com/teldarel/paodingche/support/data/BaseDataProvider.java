package com.teldarel.paodingche.support.data;

import android.app.Activity;

/**
 * Supplies a screen's data of type T: loadData reads what it has at hand (a cache), the loading
 * progress goes to the callback the screen's processor registers.
 */
public abstract class BaseDataProvider<T> {

	private Activity mActivity;

	/**
	 * Told when a load starts and ends; null until a processor registers.
	 */
	protected DataProviderCallback<T> callback;

	public BaseDataProvider(Activity activity) {
		this.mActivity = activity;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	public void setCallback(DataProviderCallback<T> callback) {
		this.callback = callback;
	}

	/**
	 * Loads what the provider has without asking the server (auto: started by the screen itself).
	 */
	public abstract void loadData(boolean auto);
}
