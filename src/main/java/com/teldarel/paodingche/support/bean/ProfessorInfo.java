/*
 * One named group of users; the users list starts empty.
 */
package com.teldarel.paodingche.support.bean;

import java.util.ArrayList;

public class ProfessorInfo {
    public String id;
    public String media_name; //教授分类名
    public ArrayList<UserInfo> users=new ArrayList<>();
}
