package com.teldarel.paodingche.support.common;

import java.util.regex.Pattern;

/**
 * Stand-in for the newest generation's app constants. KEY and SECRECT are the same placeholders as
 * in base.AppConfig.
 */
public class Constants {
	public static final String KEY = "YOUR_APP_KEY";
	public static final String SECRECT = "YOUR_APP_SECRET";

	/**
	 * Jump targets of system notices: a notice's jurl contains one of these, followed by
	 * "?name=id" when it points at a person, plate or topic. SysMsgHolder tests them in this
	 * order, so none may contain another.
	 */
	public static final String PRO_SYSTEM_MSG = "pdc://systemmsg";
	public static final String PRO_PERSON_DETAIL = "pdc://persondetail";
	public static final String PRO_CAR_DETAIL = "pdc://cardetail";
	public static final String PRO_TOPIC_DETAIL = "pdc://topicdetail";
	public static final String PRO_CAR_AUTH = "pdc://carauth";

	/** Labels of a car's is_audit value 0 to 3. */
	public static final String[] REVIEW_STATUS = new String[]{"待审核", "审核中", "认证成功", "认证失败"};

	/** Province short names that open a mainland plate. */
	private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";

	/**
	 * A whole plate: province short name, city letter, then five letters or digits, e.g. "京A12345".
	 * The callers reject O and I in the typed part themselves, with their own message.
	 */
	public static final Pattern car_numer_pa = Pattern.compile("^[" + PROVINCES + "][A-Z][A-Z0-9]{5}$");

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static final Pattern pa_tel = Pattern.compile("^1[3-9]\\d{9}$");
}
