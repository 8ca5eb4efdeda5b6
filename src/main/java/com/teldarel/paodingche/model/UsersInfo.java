package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of one page of users (HttpUtil.getUserList, getFollowList).
 */
public class UsersInfo {
    public ArrayList<UserInfo> users = new ArrayList<>();
}
