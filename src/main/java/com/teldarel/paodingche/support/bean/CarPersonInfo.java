/*
 * A serializable bean of one car owner's public details, filled field by field through setters. It
 * has no getters, so the class never reads the values back.
 */
package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

/**
 * Stands in for the old car-owner bean: NetUtil.get's result type, filled by GetDataTask's setters.
 */
public class CarPersonInfo implements Serializable {

	/**
	 * The serial version is fixed at 1, so streams written by this field layout still load. Change
	 * it when fields change in a way old streams cannot load.
	 */
	private static final long serialVersionUID = 1L;

	private String carname;
	/**
	 * distance is kept as text, so no unit or number parsing happens here.
	 */
	private String distance;
	private String face;
	private String gender;
	private String nickname;
	private String phone;
	private String signature;
	/**
	 * isAttention is the only int field, and it stays 0 until set.
	 */
	private int isAttention;
	private String uid;
	private String validate;

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}
}
