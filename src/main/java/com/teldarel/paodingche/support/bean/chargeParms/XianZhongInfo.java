/*
 * Public-field holder of three Strings; its instances fill the bxxianzhong list of ParmsInfo.
 */
package com.teldarel.paodingche.support.bean.chargeParms;

public class XianZhongInfo {
	public String bxxzid;
	public String xzname;
	public String order;
}
