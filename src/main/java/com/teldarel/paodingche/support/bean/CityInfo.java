package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

public class CityInfo implements Serializable{
	public String citycode;
	public String cityname;
	public String engine;
	/**
	 * All fields, lengths included, are strings; parse them before doing any arithmetic.
	 */
	public String enginelen;
	public String chepaipre;
	public String chejialen;
	public String chejia;
	public String id;
}
