/*
 * Serializable contract through which paging state reports whether a refresh or next-page load can
 * proceed.
 */
package com.teldarel.paodingche.support.pading;

import java.io.Serializable;

public interface IPaging extends Serializable {
	
	/** 判断分页是否能进行刷新操作 */
	public boolean canRefresh();
	
	/** 判断分页是否能够正常进行下一页 */
	public boolean canUpdate();

	/** 设置总页面数 */
	public int setTotal(int total);
}
