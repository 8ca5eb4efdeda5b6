/*
 * Callback through which a pager reports creating and destroying fragments by flag.
 */
package com.teldarel.paodingche.support.adapter;

public interface FragmentPagerChangeListener {

	/** 创建各个frag */
	public void instantiate(String flag);

	public void destroy(String flag);

}
