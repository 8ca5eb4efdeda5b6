package com.teldarel.paodingche.support.bean;

/**
 * One recommended user of the old friends page, filled by GetDataTask.getHoList; letter is the name
 * of the user's group.
 */
public class DoctorInfo {
	private String letter;
	private String face;
	private int gender;
	private String car_type;
	private String name;
	private String signure;
	private String uid;
	private String validate;
	private int isAttention;

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSignure(String signure) {
		this.signure = signure;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}
}
