/*
 * Carries one news item with a getter and setter for every field: id, title, display flags,
 * publish time, comment count, source and pictures. Pictures come two ways, three fixed slots
 * (picOne, picTwo, picThr) and a picList. The class keeps the two apart and never syncs one with
 * the other. It is Serializable, so a whole item, picture list included, can be written as one
 * object.
 */
package com.teldarel.paodingche.support.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Stands in for the old today-news item bean, filled by GetDataTask.getNewsEntities.
 */
public class NewsEntity implements Serializable {

	/**
	 * The serial version is fixed at 1, so streams written by this field layout still load.
	 */
	private static final long serialVersionUID = 1L;

	private String tid;
	/**
	 * mark is an int, so it reads 0 until set, the same as an unset commentNum.
	 */
	private int mark;
	private String title;
	/**
	 * All boolean flags read false until set. Their getters use the getX form (getIsLarge,
	 * getCollect and so on) rather than isX.
	 */
	private boolean isLarge;
	/**
	 * collect and collectStatus are two separate flags, and nothing here sets either one from the
	 * other.
	 */
	private boolean collect;
	private boolean collectStatus;
	/**
	 * publishTime is kept as text, so no date parsing or ordering happens in this class.
	 */
	private String publishTime;
	private int commentNum;
	private String picOne;
	private String picTwo;
	private String picThr;
	/**
	 * setPicList stores the caller's list reference as given. Later changes to that list therefore
	 * show through getPicList.
	 */
	private List<String> picList;
	private boolean readStatus;
	private String source;
	private String local;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean getIsLarge() {
		return isLarge;
	}

	public void setIsLarge(boolean isLarge) {
		this.isLarge = isLarge;
	}

	public boolean getCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public boolean getCollectStatus() {
		return collectStatus;
	}

	public void setCollectStatus(boolean collectStatus) {
		this.collectStatus = collectStatus;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getPicOne() {
		return picOne;
	}

	public void setPicOne(String picOne) {
		this.picOne = picOne;
	}

	public String getPicTwo() {
		return picTwo;
	}

	public void setPicTwo(String picTwo) {
		this.picTwo = picTwo;
	}

	public String getPicThr() {
		return picThr;
	}

	public void setPicThr(String picThr) {
		this.picThr = picThr;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public boolean getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(boolean readStatus) {
		this.readStatus = readStatus;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

}
