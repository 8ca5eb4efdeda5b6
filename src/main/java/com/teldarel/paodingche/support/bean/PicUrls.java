/*
 * Holds one picture's id plus its small and large address, with a getter and setter for each.
 * Being Serializable lets a StatusContent's pic_urls list serialize along with its post.
 */
package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

/**
 * Stands in for the old status picture bean: thumbnail and full-size address.
 */
public class PicUrls implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pID;
	private String thumbnail_pic;
	private String big_pic;

	/**
	 * The accessors getpID and setpID keep the field's lowercase-p spelling.
	 */
	public String getpID() {
		return pID;
	}

	public void setpID(String pID) {
		this.pID = pID;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getBig_pic() {
		return big_pic;
	}

	public void setBig_pic(String big_pic) {
		this.big_pic = big_pic;
	}

}
