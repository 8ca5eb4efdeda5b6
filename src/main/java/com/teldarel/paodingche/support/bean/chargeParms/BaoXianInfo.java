/*
 * Public-field holder of four Strings with no accessors; ParmsInfo keeps a list of them.
 */
package com.teldarel.paodingche.support.bean.chargeParms;

public class BaoXianInfo {
	public String bxid;
	public String bxname;
	public String bxtel;
	public String order;
}
