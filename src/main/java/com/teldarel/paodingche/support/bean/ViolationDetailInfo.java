/*
 * Violation details in two shapes: the wzdetails list of DetailItemInfo, or one violation's fields
 * held flat in this object. Both shapes carry the same ten String fields, rid through wzact, with
 * no numeric parsing.
 */
package com.teldarel.paodingche.support.bean;

import java.util.ArrayList;

public class ViolationDetailInfo {

	/**
	 * Created empty, so it is never null unless reassigned.
	 */
	public ArrayList<DetailItemInfo> wzdetails= new ArrayList<>();

	/**
	 * Inner and non-static, so each entry needs an enclosing ViolationDetailInfo when built by
	 * hand.
	 */
	public class DetailItemInfo{
		public String rid;

		public String wzcarid;

		public String wzarea;

		public String wzdatetimestamp;

		public String wzcarcityid;

		public String wzfen;

		public String wzdate;

		public String wzhandle;

		public String wzmoney;

		public String wzact;
	}

	/**
	 * The old generation's GetDataTask.getViolationDetailInfos makes one of these per violation
	 * and fills these fields through the setters below; wzdetails stays empty then.
	 */
	public String rid;
	public String wzact;
	public String wzarea;
	public String wzcarcityid;
	public String wzcarid;
	public String wzdate;
	public String wzdatetimestamp;
	public String wzfen;
	public String wzhandle;
	public String wzmoney;

	/**
	 * Setters only assign their argument, with no checks, so null and empty input is stored as
	 * given.
	 */
	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setWzact(String wzact) {
		this.wzact = wzact;
	}

	public void setWzarea(String wzarea) {
		this.wzarea = wzarea;
	}

	public void setWzcarcityid(String wzcarcityid) {
		this.wzcarcityid = wzcarcityid;
	}

	public void setWzcarid(String wzcarid) {
		this.wzcarid = wzcarid;
	}

	public void setWzdate(String wzdate) {
		this.wzdate = wzdate;
	}

	public void setWzdatetimestamp(String wzdatetimestamp) {
		this.wzdatetimestamp = wzdatetimestamp;
	}

	public void setWzfen(String wzfen) {
		this.wzfen = wzfen;
	}

	public void setWzhandle(String wzhandle) {
		this.wzhandle = wzhandle;
	}

	public void setWzmoney(String wzmoney) {
		this.wzmoney = wzmoney;
	}
}
