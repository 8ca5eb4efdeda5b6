package com.teldarel.paodingche.support.bean;

/**
 * One user of the old follow and fan lists, filled by GetDataTask.getAttenHashMap;
 * is_follow_relation holds the follow button's drawable id.
 */
public class AttentionInfo {
	private String face;
	private int gender;
	private int is_follow_relation;
	private String nickname;
	private String phone;
	private String signature;
	private String uid;
	private String validate;

	public void setFace(String face) {
		this.face = face;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIs_follow_relation(int is_follow_relation) {
		this.is_follow_relation = is_follow_relation;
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

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}
}
