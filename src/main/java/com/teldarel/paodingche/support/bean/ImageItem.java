/*
 * Wraps one image path, set once through the constructor.
 */
package com.teldarel.paodingche.support.bean;

public class ImageItem {
    public String path;

	public ImageItem(String p){
		path = p;
	}
}
