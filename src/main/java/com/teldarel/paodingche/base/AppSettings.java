package com.teldarel.paodingche.base;

/**
 * Stands in for the old settings holder: how many statuses a timeline page and a comment page
 * hold.
 */
public class AppSettings {

	public static int getTimelineCount() {
		return 10;
	}

	public static int getCommentCount() {
		return 20;
	}
}
