package com.teldarel.paodingche.support.bean;

import java.util.List;

/**
 * One car brand of the old brand list, filled by GetDataTask.getAllCars: its index letter and its
 * series.
 */
public class AllCarInfo {
	private String id;
	private String name;
	private String pic;
	private String upid;
	private String sortLetters;
	private List<CarInfo> level2;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setLevel2(List<CarInfo> level2) {
		this.level2 = level2;
	}
}
