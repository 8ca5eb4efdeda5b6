/*
 * Models one post: author, text, counters, flags, three source strings, a picture list and an
 * optional reposted post of the same type. Because retweeted_status has the same type, a repost
 * chain is a nested object graph. Serializing it writes every linked post, user and picture.
 */
package com.teldarel.paodingche.support.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stands in for the old status bean (one topic of a timeline), filled by GetDataTask's setters.
 */
public class StatusContent implements Serializable {

	/**
	 * The serial version is fixed at 1, so streams written by this field layout still load.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private StatusUserInfo user;
	private String text;
	private boolean collect;
	/**
	 * comments_count and reposts_count are Strings, while attitudes_count is an int. The three
	 * counters therefore need different handling for display or arithmetic.
	 */
	private String comments_count;
	private String reposts_count;
	private int attitudes_count;
	/**
	 * The getter for praise is named getIsPraise while the setter is setPraise, so bean tools that
	 * pair accessors by name see two properties here instead of one.
	 */
	private boolean praise;
	private String date;
	private String source;
	/**
	 * from, from_html and from_string are independent fields. Nothing here derives one from
	 * another.
	 */
	private String from;
	private String from_html;
	private String from_string;
	/**
	 * The field takes an ArrayList of PicUrls, not any List. Its elements are Serializable, so the
	 * list serializes with the post.
	 */
	private ArrayList<PicUrls> pic_urls;
	/**
	 * This stays null unless set, so code walking into a repost must check for null at each level.
	 */
	private StatusContent retweeted_status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public StatusUserInfo getUser() {
		return user;
	}

	public void setUser(StatusUserInfo user) {
		this.user = user;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean getCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public String getComments_count() {
		return comments_count;
	}

	public void setComments_count(String comments_count) {
		this.comments_count = comments_count;
	}

	public String getReposts_count() {
		return reposts_count;
	}

	public void setReposts_count(String reposts_count) {
		this.reposts_count = reposts_count;
	}

	public int getAttitudes_count() {
		return attitudes_count;
	}

	public void setAttitudes_count(int attitudes_count) {
		this.attitudes_count = attitudes_count;
	}

	public boolean getIsPraise() {
		return praise;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom_html() {
		return from_html;
	}

	public void setFrom_html(String from_html) {
		this.from_html = from_html;
	}

	public String getFrom_string() {
		return from_string;
	}

	public void setFrom_string(String from_string) {
		this.from_string = from_string;
	}

	public ArrayList<PicUrls> getPic_urls() {
		return pic_urls;
	}

	public void setPic_urls(ArrayList<PicUrls> pic_urls) {
		this.pic_urls = pic_urls;
	}

	public StatusContent getRetweeted_status() {
		return retweeted_status;
	}

	public void setRetweeted_status(StatusContent retweeted_status) {
		this.retweeted_status = retweeted_status;
	}

}
