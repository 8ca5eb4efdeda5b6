/*
 * Groups hot tags and recommended groups; both lists start empty, not null.
 */
package com.teldarel.paodingche.support.bean;

import java.util.ArrayList;

public class FriendInfo {
    public ArrayList<HotTagInfo> hottags=new ArrayList<>(); //热门标签
    public ArrayList<ProfessorInfo> recusers=new ArrayList<ProfessorInfo>();  //推荐教授
}
