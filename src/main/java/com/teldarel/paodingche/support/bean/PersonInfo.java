/*
 * A bean of a user's profile, set field by field through setters. With no getters or logic, each
 * field is simply null until it is set.
 */
package com.teldarel.paodingche.support.bean;

/**
 * The old generation's profile of the signed-in user, filled by GetDataTask.getPersonInfo; counts
 * and ids are kept as text.
 */
public class PersonInfo {
	/**
	 * bdy is stored as given, and nothing here checks or parses it.
	 */
	private String bdy;
	private String city;
	private String face;
	private String gender;
	private String nickname;
	private String province;
	private String signature;
	private String uid;
	/**
	 * attention_count, topic_count and fans_count are Strings. A caller doing arithmetic must
	 * parse them and handle null or non-numeric text.
	 */
	private String attention_count;
	private String topic_count;
	private String fans_count;

	public void setBdy(String bdy) {
		this.bdy = bdy;
	}

	public void setCity(String city) {
		this.city = city;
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

	public void setProvince(String province) {
		this.province = province;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAttention_count(String attention_count) {
		this.attention_count = attention_count;
	}

	public void setTopic_count(String topic_count) {
		this.topic_count = topic_count;
	}

	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}
}
