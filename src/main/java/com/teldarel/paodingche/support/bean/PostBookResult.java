/*
 * Reply holding a car id, an ids string and a message text.
 */
package com.teldarel.paodingche.support.bean;

public class PostBookResult {
	public String carid;
	public String ids;
	public String msg_info;
}
