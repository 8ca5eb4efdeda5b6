/*
 * Plain holder of five String fields with paired getters and setters, held once by CarCardInfo;
 * values are stored as given, null included.
 */
package com.teldarel.paodingche.support.bean.card;

public class CardTwoInfo {
	/**
	 * Stored as text, so ranking values compared as Strings sort lexically, with "10" before "9";
	 * parse them before comparing numerically.
	 */
	private String ranking;
	private String avgoil;
	private String avgmoney;
	private String curoil;
	private String curmoney;

	public String getAvgoil() {
		return avgoil;
	}

	public void setAvgoil(String avgoil) {
		this.avgoil = avgoil;
	}

	public String getAvgmoney() {
		return avgmoney;
	}

	public void setAvgmoney(String avgmoney) {
		this.avgmoney = avgmoney;
	}

	public String getCuroil() {
		return curoil;
	}

	public void setCuroil(String curoil) {
		this.curoil = curoil;
	}

	public String getCurmoney() {
		return curmoney;
	}

	public void setCurmoney(String curmoney) {
		this.curmoney = curmoney;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

}
