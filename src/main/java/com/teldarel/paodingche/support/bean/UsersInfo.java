/*
 * One page of users; the list starts empty.
 */
package com.teldarel.paodingche.support.bean;

import java.util.ArrayList;

public class UsersInfo {
    public ArrayList<UserInfo> users=new ArrayList<UserInfo>();

    public int page;
}
