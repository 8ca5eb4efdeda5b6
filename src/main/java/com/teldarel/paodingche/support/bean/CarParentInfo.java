/*
 * Top level of a two-level car list, with its id, name, picture, parent id and sort letters. Its
 * level2 children start as an empty list.
 */
package com.teldarel.paodingche.support.bean;

import com.teldarel.paodingche.support.CarChildInfo;

import java.util.ArrayList;

public class CarParentInfo {
	public String id;
	public String name;
	public String pic;
	public String upid;
	public String sortLetters;
	public ArrayList<CarChildInfo> level2=new ArrayList<>();
}
