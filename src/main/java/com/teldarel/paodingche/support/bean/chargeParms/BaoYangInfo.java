/*
 * Public-field holder of three Strings; ParmsInfo lists them under its baoyang field.
 */
package com.teldarel.paodingche.support.bean.chargeParms;

public class BaoYangInfo {
	public String byid;
	public String byproject;
	public String order;
}
