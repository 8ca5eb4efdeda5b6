/*
 * Public-field holder of four Strings, oilprice included as text; ParmsInfo lists them as oiltype.
 */
package com.teldarel.paodingche.support.bean.chargeParms;

public class OiltypeInfo {
	public String otid;
	public String otname;
	public String oilprice;
	public String order;
}
