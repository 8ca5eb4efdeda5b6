package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	public String uid;
	public String nickname;   //用户昵称
	public String carowner;   //车主
	public String gender;   //性别
	public String signature;//签名
	public String carname;   //爱车的品牌
	public String face;   //首页图片
	public String validate;
	/**
	 * The counts and follow flags are ints, so each reads as 0 when never set.
	 */
	public int fans_count;   //粉丝数
	public int follow_count;   //关注数
	public int is_follow_me;  //是否已经关注我
	public int is_follow;   //是否已经关注好友
	public int is_follow_relation;          //是否相互关注

}
