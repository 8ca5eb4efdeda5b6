package com.teldarel.paodingche.support.bean;

import java.util.ArrayList;

/**
 * One province of the old violation city list, filled by GetDataTask.getAllCity with its cities.
 */
public class AllCityInfo {
	private String id;
	private String provenceName;
	private String upid;
	private ArrayList<CityInfo> cityInfos;

	public void setId(String id) {
		this.id = id;
	}

	public void setProvenceName(String provenceName) {
		this.provenceName = provenceName;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	public void setCityInfos(ArrayList<CityInfo> cityInfos) {
		this.cityInfos = cityInfos;
	}
}
