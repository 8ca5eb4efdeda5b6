/*
 * Holds a single msg string taken from a reply.
 */
package com.teldarel.paodingche.support.bean;

public class MessageResult {
	public String msg;
}
