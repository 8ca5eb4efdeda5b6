/*
 * Plain holder of twelve String fields, read and written only through paired getters and setters,
 * and held once by CarCardInfo. Nothing is parsed or checked: values whose names suggest amounts
 * or dates are kept as text exactly as set, and each starts as null.
 */
package com.teldarel.paodingche.support.bean.card;

public class CardOneInfo {
	/**
	 * The fields fall into three groups by name prefix, cur, last and total; the accessors below
	 * are declared in a different order, with the total group first.
	 */
	private String curmonth;
	private String curmonthpay;
	private String curmonthincome;
	private String lastzbmainid;
	private String lastzbtypeid;
	private String lastcatid;
	private String lastmoney;
	private String lastdate;
	private String lastcatname;
	private String totalkm;
	private String totalpay;
	private String totalincome;

	public String getTotalkm() {
		return totalkm;
	}

	public void setTotalkm(String totalkm) {
		this.totalkm = totalkm;
	}

	public String getTotalpay() {
		return totalpay;
	}

	public void setTotalpay(String totalpay) {
		this.totalpay = totalpay;
	}

	public String getTotalincome() {
		return totalincome;
	}

	public void setTotalincome(String totalincome) {
		this.totalincome = totalincome;
	}

	public String getCurmonth() {
		return curmonth;
	}

	public void setCurmonth(String curmonth) {
		this.curmonth = curmonth;
	}

	public String getCurmonthpay() {
		return curmonthpay;
	}

	public void setCurmonthpay(String curmonthpay) {
		this.curmonthpay = curmonthpay;
	}

	public String getCurmonthincome() {
		return curmonthincome;
	}

	public void setCurmonthincome(String curmonthincome) {
		this.curmonthincome = curmonthincome;
	}

	public String getLastzbmainid() {
		return lastzbmainid;
	}

	public void setLastzbmainid(String lastzbmainid) {
		this.lastzbmainid = lastzbmainid;
	}

	public String getLastzbtypeid() {
		return lastzbtypeid;
	}

	public void setLastzbtypeid(String lastzbtypeid) {
		this.lastzbtypeid = lastzbtypeid;
	}

	public String getLastcatid() {
		return lastcatid;
	}

	public void setLastcatid(String lastcatid) {
		this.lastcatid = lastcatid;
	}

	/**
	 * Kept as a String, so comparing or summing money values means parsing them first, and a null
	 * or non-numeric value has to be handled at that point.
	 */
	public String getLastmoney() {
		return lastmoney;
	}

	public void setLastmoney(String lastmoney) {
		this.lastmoney = lastmoney;
	}

	public String getLastdate() {
		return lastdate;
	}

	public void setLastdate(String lastdate) {
		this.lastdate = lastdate;
	}

	public String getLastcatname() {
		return lastcatname;
	}

	public void setLastcatname(String lastcatname) {
		this.lastcatname = lastcatname;
	}

}
