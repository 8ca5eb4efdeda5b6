/*
 * Groups six public lists of parameter holders, each null until assigned. Field names differ from
 * element types: zbaccount holds PayTermsInfo and bxxianzhong holds XianZhongInfo.
 */
package com.teldarel.paodingche.support.bean.chargeParms;

import java.util.ArrayList;

public class ParmsInfo {
	public ArrayList<OiltypeInfo> oiltype;
	public ArrayList<PayTermsInfo> zbaccount;
	public ArrayList<CurrencyInfo> currency;
	public ArrayList<XianZhongInfo> bxxianzhong;
	public ArrayList<BaoYangInfo> baoyang;
	public ArrayList<BaoXianInfo> baoxian;
}
