/*
 * Result codes that server responses are checked against: SUCCESS is 200, two codes are negative,
 * and the rest are positive ints, except NETWORKERROR and TIMEOUT.
 */
package com.teldarel.paodingche.common.utils;

/**
 * NETWORKERROR and TIMEOUT are Strings, so they cannot be compared with the int codes directly.
 */
public class ErrorCodeList {
	/**
	 * 服务器处理成功
	 */
	public final static int SUCCESS = 200;

	/**
	 * 网络异常
	 */
	public static final String NETWORKERROR = "000";

	/**
	 * 请求超时
	 */
	public static final String TIMEOUT = null;

	/**
	 * token丢失
	 */
	public static final int TOKEN_MISSON = 13;

	/**
	 * 手机号码已经存在
	 */
	public static final int PHONE_REGIDTED = 101;

	/**
	 * 手机号码不存在
	 */
	public static final int PHONE_NOTREGIDT = 10106;
	/**
	 * 用户名不存在
	 */
	public static final int PHONE_NOTEXSIT = -1;

	/**
	 * 密码错误
	 */
	public static final int PWD_ERROR = -2;

	/**
	 * 用户已点赞
	 */
	public static final int DIGED = 1003;

	/**
	 * 当前用户自己点自己
	 */
	public static final int DIG_SELF = 1004;

	/**
	 * 没有添加车辆
	 */
	public static final int ADD_CAR = 10223;

}
