/*
 * Plain holder of three String values with paired getters and setters; each value is stored and
 * returned exactly as given, null included, with no parsing or validation.
 */
package com.teldarel.paodingche.support.bean.card;

public class CardFiveInfo {
	private String nextdate;
	private String comeupmoney;
	private String comeupdate;

	public String getNextdate() {
		return nextdate;
	}

	public void setNextdate(String nextdate) {
		this.nextdate = nextdate;
	}

	public String getComeupmoney() {
		return comeupmoney;
	}

	public void setComeupmoney(String comeupmoney) {
		this.comeupmoney = comeupmoney;
	}

	public String getComeupdate() {
		return comeupdate;
	}

	public void setComeupdate(String comeupdate) {
		this.comeupdate = comeupdate;
	}
}
