package com.teldarel.paodingche.support.bean;

/**
 * One hot word of the old search page, filled by GetDataTask.getSerachTips.
 */
public class SerachTipsInfo {
	private String icon;
	private String name;
	private String count;

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
