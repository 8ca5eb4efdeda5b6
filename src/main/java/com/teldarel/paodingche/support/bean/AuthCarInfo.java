/*
 * A bean holding one car's record as text fields, written only through setters. It has no getters
 * and no logic, so nothing in the class reads the values back, and each field stays null until its
 * setter runs.
 */
package com.teldarel.paodingche.support.bean;

/**
 * One car of the signed-in user's car list in the old generation, filled by
 * GetDataTask.getAuthCarInfos.
 */
public class AuthCarInfo {
	/**
	 * carid, uid, carbrand_id and cartype_id are ids kept as String, so no numeric range or format
	 * is checked here.
	 */
	private String carid;
	private String carname;
	private String carnumber;
	private String chepaiuid;
	/**
	 * is_audit is stored as text rather than a boolean, so callers must compare the exact text
	 * they expect.
	 */
	private String is_audit;
	private String uid;
	private String carbrand_id;
	private String cartype_id;
	private String face;
	private String bg_pic;

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}

	public void setChepaiuid(String chepaiuid) {
		this.chepaiuid = chepaiuid;
	}

	public void setIs_audit(String is_audit) {
		this.is_audit = is_audit;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setCarbrand_id(String carbrand_id) {
		this.carbrand_id = carbrand_id;
	}

	public void setCartype_id(String cartype_id) {
		this.cartype_id = cartype_id;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setBg_pic(String bg_pic) {
		this.bg_pic = bg_pic;
	}
}
