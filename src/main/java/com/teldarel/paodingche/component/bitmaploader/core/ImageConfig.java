package com.teldarel.paodingche.component.bitmaploader.core;

/**
 * Stands in for the old bitmap loader's display settings: the pictures shown while loading and
 * after a failure (0 for none).
 */
public class ImageConfig {

	private int loadingRes;
	private int loadfaildRes;

	public int getLoadingRes() {
		return loadingRes;
	}

	public void setLoadingRes(int loadingRes) {
		this.loadingRes = loadingRes;
	}

	public int getLoadfaildRes() {
		return loadfaildRes;
	}

	public void setLoadfaildRes(int loadfaildRes) {
		this.loadfaildRes = loadfaildRes;
	}
}
