/*
 * Plain String holder for one entry of the list kept by CarCardInfo, with paired getters and
 * setters and no validation.
 */
package com.teldarel.paodingche.support.bean.card;

import java.io.Serializable;

/**
 * Serializable, so an entry can pass through Java object serialization; its four fields are all
 * Strings, which serialize as they are.
 */
public class CardFourInfo implements Serializable {
	private String bydate;
	private String byname;
	private String byxmid;
	private String bytotalkm;

	public String getByname() {
		return byname;
	}

	public void setByname(String byname) {
		this.byname = byname;
	}

	public String getBydate() {
		return bydate;
	}

	public void setBydate(String bydate) {
		this.bydate = bydate;
	}

	public String getByxmid() {
		return byxmid;
	}

	public void setByxmid(String byxmid) {
		this.byxmid = byxmid;
	}

	public String getBytotalkm() {
		return bytotalkm;
	}

	public void setBytotalkm(String bytotalkm) {
		this.bytotalkm = bytotalkm;
	}

}
