/*
 * Public-field holder of six Strings; ParmsInfo keeps a list of them as currency.
 */
package com.teldarel.paodingche.support.bean.chargeParms;

public class CurrencyInfo {
	public String cid;
	public String rmb;
	public String mccn;
	public String jydw;
	public String xcur;
	public String mcen;
}
