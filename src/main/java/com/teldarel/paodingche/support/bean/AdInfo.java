package com.teldarel.paodingche.support.bean;

/**
 * One banner of the old home page, filled by GetDataTask.getBannerList; url is the picture, href
 * the page it opens.
 */
public class AdInfo {
	private String desc;
	private String title;
	private int purpose;
	private String href;
	private String url;

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
