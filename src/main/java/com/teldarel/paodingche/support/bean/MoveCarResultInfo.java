/*
 * A reply code and its message, both Strings. ViolationAdapter parses delete replies into this
 * type.
 */
package com.teldarel.paodingche.support.bean;

public class MoveCarResultInfo {
	public String msgcode;  //返回错误码
	public String msg;  //返回错误码信息
}
