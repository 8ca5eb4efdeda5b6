/*
 * Public-field holder for one car model: name, pic, id and upid strings.
 */
package com.teldarel.paodingche.support;

/** 
 * @ClassName: CarChildInfo 
 * @Description:  车型子类车型信息
 *  
 */
public class CarChildInfo {
	public String name;
	public String pic;
	public String id;
	public String upid;
}
