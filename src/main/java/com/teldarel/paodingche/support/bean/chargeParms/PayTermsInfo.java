/*
 * Public-field holder of three Strings; its instances fill the zbaccount list of ParmsInfo.
 */
package com.teldarel.paodingche.support.bean.chargeParms;

public class PayTermsInfo {
	public String accid;
	public String accname;
	public String displayorder;
}
