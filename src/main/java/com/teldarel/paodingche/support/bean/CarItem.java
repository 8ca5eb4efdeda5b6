/*
 * Plain Serializable record for one car, every field a public String, including two image
 * addresses.
 */
package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

public class CarItem implements Serializable {
	public String uid;
	public String carid;
	public String carname;
	public String carnumber;
	public String face;
	public String carstructnumber;
	public String carenginenumber;
	public String face_pic;    //车详情首页图片
	public String is_audit;
	public String bg_pic;  //车详情背景图片
	public String cartype_id;
}
