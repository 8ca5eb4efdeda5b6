/*
 * Lets a screen be told to reload its current data.
 */
package com.teldarel.paodingche.support;

public interface LiveView {
	
	/** 刷新当前页面数据 */
	public void refresh();
}
