package com.teldarel.paodingche.support.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, and so are its Images elements, so a whole Topic with its image list can go into
 * an Intent extra.
 */
public class Topic implements Serializable {
	public String validate;    // 是否是车友
	public String tid;
	public String uid;
	public String nickname;    // 好友昵称
	public String carowner;
	public String face_url;    // 好友头像
	public String carname;
	public String gender;
	public String dateline; // 提交时间
	public String fromdevice;
	public String content;
	public String from_string;
	public String from;             // 来自设备
	public String from_html;
	public String baidupoicon; // 设备类型图标
	public String touid;
	public String longtextid;
	public String digcounts; // 赞数量
	public String replys; // 回复数量
	public ArrayList<Images> image_list = new ArrayList<>();  //图片地址
	public String type; // 帖子类型 0：理赔图片 1：一般用户贴子
	public String item; // 话题或标签
	/**
	 * The flags and item_id are ints, so they read as 0 when never set. The counts above are
	 * strings.
	 */
	public int is_dig; // 1是：0：不是
	public int is_favorite; // 是 否被收藏
	public int item_id; // 话题或标签id

}
