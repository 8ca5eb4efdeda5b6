/*
 * Holds a post or comment author: id, screen name, avatar address and a verified flag, with a
 * getter and setter each. StatusContent and StatusComment both hold one, and being Serializable
 * lets it serialize inside them.
 */
package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

/**
 * Stands in for the old status author bean, filled by GetDataTask's setters.
 */
public class StatusUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String screen_name;
	private String profile_image_url;
	/**
	 * verified reads false until set, and its getter is getVerified rather than isVerified.
	 */
	private boolean verified;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}

	public boolean getVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

}
