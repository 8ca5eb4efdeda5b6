/*
 * Public-field holder for a search result that carries both user profile values (uid, nickname,
 * follow and fan counts, follow flags) and post values (tid, content, reply and digcounts, image
 * list). It has no logic of its own.
 */
package com.teldarel.paodingche.support;

import com.teldarel.paodingche.support.bean.Images;

import java.util.ArrayList;

public class SerachInfo {

	public String uid;
	public String face;
	public String face_url;
	
	public String gender;
	public String nickname;
	public String carname;
	public String carowner;
	public int follow_count;
	public int fans_count;
	public String signature;
	public String baidupoicon;
	
	public int is_follow;
	public int is_follow_me;
	public int is_follow_relation;
	
	public String tid;
	public String dateline;
	public String from;
	public String from_html;
	public String from_string;
	public String content;
	public String isvalidate;
	public String replys;
	public String digcounts;
	public int is_dig;
	public String fromdevice;
	/**
	 * Starts as an empty list rather than null, so callers can iterate it without a null check.
	 */
	public ArrayList<Images> image_list = new ArrayList<Images>();
	public int is_favorite;
	public String bg_pic;
	public String touid;
	public int itemType;
	public int totalmsgcount;
	public String validate;
	public String username;
	
	public String item;
	public int item_id;
	public String type;
	
	public String longtextid;
	public String search_new;
	
}
