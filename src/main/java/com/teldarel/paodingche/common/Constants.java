/*
 * Fixed text for a share screen: two help messages, each made by putting a web page between a
 * shared prefix and suffix, plus a title, link, body and image address for shared content.
 */
package com.teldarel.paodingche.common;

public class Constants {

	private static final String END_TIPS = ", 查看相关说明.";
	private static final String TIPS = "请移步官方网站 ";
	/**
	 * Each help message is TIPS, then the page, then END_TIPS, joined when the class loads, so
	 * changing either part changes both messages.
	 */
	public static final String TENCENT_OPEN_URL = TIPS
			+ "http://wiki.connect.qq.com/android_sdk使用说明" + END_TIPS;
	public static final String PERMISSION_URL = TIPS
			+ "http://wiki.connect.qq.com/openapi权限申请" + END_TIPS;

	public static final String DESCRIPTOR = "com.umeng.share";

	public static final String SOCIAL_TITLE = "友盟社会化组件帮助应用快速整合分享功能";
	public static final String SOCIAL_LINK = "http://www.umeng.com/social";
	/**
	 * The body ends with SOCIAL_LINK appended, so the link appears both here and on its own.
	 */
	public static final String SOCIAL_CONTENT = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，我们简化了社交平台的接入，为开发者提供坚实的基础服务：（一）支持各大主流社交平台，（二）支持图片、文字、gif动图、音频、视频；@好友，关注官方微博等功能（三）提供详尽的后台用户社交行为分析。"
			+ SOCIAL_LINK;
	public static final String SOCIAL_IMAGE = "http://www.umeng.com/images/pic/banner_module_social.png";

}
