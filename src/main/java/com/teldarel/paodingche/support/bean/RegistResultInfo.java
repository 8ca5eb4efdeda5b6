/*
 * Registration reply with a message, a code and an authcode, all Strings.
 */
package com.teldarel.paodingche.support.bean;

public class RegistResultInfo {

	public String msg;
	public String code;
	public String authcode;
}
