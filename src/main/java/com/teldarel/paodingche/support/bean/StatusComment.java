/*
 * Holds one comment: its ids, text, creation time, source and validate text, plus the commenting
 * user and the status commented on. Both linked beans are Serializable, so a comment together with
 * its author and status serializes as one object graph.
 */
package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

/**
 * Stands in for the old comment bean of a status.
 */
public class StatusComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String mid;
	private String text;
	/**
	 * created_at is plain text, and nothing here parses or orders it.
	 */
	private String created_at;
	private String source;
	private String validate;
	/**
	 * user and status are stored by reference, not copied, so later changes to the passed objects
	 * show through the getters.
	 */
	private StatusUserInfo user;
	private StatusContent status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getValidate() {
		return validate;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}

	public StatusUserInfo getUser() {
		return user;
	}

	public void setUser(StatusUserInfo user) {
		this.user = user;
	}

	public StatusContent getStatus() {
		return status;
	}

	public void setStatus(StatusContent status) {
		this.status = status;
	}

}
