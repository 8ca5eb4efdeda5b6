package com.teldarel.paodingche.config;

/**
 * Stand-in for the middle generation's app constants. KEY and SECRECT are the same placeholders as
 * in base.AppConfig.
 */
public class AppConfig {
	public static final String KEY = "YOUR_APP_KEY";
	public static final String SECRECT = "YOUR_APP_SECRET";

	/**
	 * Server category ids (catid) of the expense grid, indexed by grid position: 加油, 洗车, 停车,
	 * 保险, 违章, 保养, 年检, 美容/装饰, 购车, 其他/过路. Position 0 is the form's initial "2".
	 */
	public static final String[] CHARGR_ITEM_ID = new String[]{"2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
}
