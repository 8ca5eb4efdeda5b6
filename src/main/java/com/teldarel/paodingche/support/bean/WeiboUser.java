/*
 * Holds a user page's owner: picture, name, gender, signature, id, location, counts and a follow
 * flag. It has only setters, so nothing in the class reads the values back, and unlike the Status
 * beans it is not Serializable.
 */
package com.teldarel.paodingche.support.bean;

/**
 * The old generation's user page owner, filled by GetDataTask.getUserInfo; attention is whether the
 * signed-in user follows them.
 */
public class WeiboUser {
	private String face;
	private String name;
	/**
	 * fans, guanzhu, topic_count and topic_favorite_count are ints that read 0 until set, unlike
	 * the text counts in PersonInfo.
	 */
	private int fans;
	private String gender;
	private int guanzhu;
	private String signure;
	private String userId;
	private int topic_count;
	private int topic_favorite_count;
	private String location;
	/**
	 * attention reads false until set, so an unset user looks not followed.
	 */
	private boolean attention;

	public void setFace(String face) {
		this.face = face;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGuanzhu(int guanzhu) {
		this.guanzhu = guanzhu;
	}

	public void setSignure(String signure) {
		this.signure = signure;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTopic_count(int topic_count) {
		this.topic_count = topic_count;
	}

	public void setTopic_favorite_count(int topic_favorite_count) {
		this.topic_favorite_count = topic_favorite_count;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}
}
