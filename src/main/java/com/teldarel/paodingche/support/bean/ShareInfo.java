/*
 * Data for sharing one topic: address, content, picture, topic id and title.
 */
package com.teldarel.paodingche.support.bean;

public class ShareInfo {
	public String shareUrl;
	public String shareContent;
	public String sharepic;
	public String tid;
	public String title;

}
