/*
 * Holds a single int count, movecarcount.
 */
package com.teldarel.paodingche.support.bean;

public class MoveCarRankInfo {
	public int movecarcount;
}
