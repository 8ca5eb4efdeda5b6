/*
 * Plain holder of seven String fields with paired getters and setters, held once by CarCardInfo;
 * nothing is validated and every value starts as null.
 */
package com.teldarel.paodingche.support.bean.card;

public class CardThreeInfo {
	/**
	 * A String like every other field here, so no date format is enforced; ordering or comparing
	 * these values needs parsing first.
	 */
	private String enddate;
	private String companyid;
	private String bxxmid;
	private String bxname;
	private String bxtel;
	private String bxxmname;
	/**
	 * Independent of the field with the same name in CardTwoInfo; setting one never changes the
	 * other.
	 */
	private String curmoney;

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getBxxmid() {
		return bxxmid;
	}

	public void setBxxmid(String bxxmid) {
		this.bxxmid = bxxmid;
	}

	public String getBxname() {
		return bxname;
	}

	public void setBxname(String bxname) {
		this.bxname = bxname;
	}

	public String getBxtel() {
		return bxtel;
	}

	public void setBxtel(String bxtel) {
		this.bxtel = bxtel;
	}

	public String getBxxmname() {
		return bxxmname;
	}

	public void setBxxmname(String bxxmname) {
		this.bxxmname = bxxmname;
	}

	public String getCurmoney() {
		return curmoney;
	}

	public void setCurmoney(String curmoney) {
		this.curmoney = curmoney;
	}

}
