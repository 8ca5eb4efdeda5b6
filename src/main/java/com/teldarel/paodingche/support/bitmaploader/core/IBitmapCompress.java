/*
 * Contract turning bytes, a File, a URL, an ImageConfig, a width and a height into a Bitmap; it
 * may throw.
 */
package com.teldarel.paodingche.support.bitmaploader.core;

import android.graphics.Bitmap;

import java.io.File;

public interface IBitmapCompress {
	public Bitmap compress(byte[] data, File file, String imageUrl, ImageConfig imageConfig, int w, int h) throws Exception;
}
