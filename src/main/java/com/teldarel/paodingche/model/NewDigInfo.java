/*
 * Each of the three lists starts empty, so its getter returns an empty list rather than null when
 * the answer leaves out that key.
 */
package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of a topic's like/dislike users (HttpUtil.getDigList).
 */
public class NewDigInfo {
    private ArrayList<UserInfo> users_all = new ArrayList<>();
    private ArrayList<UserInfo> users_cai = new ArrayList<>();
    private ArrayList<UserInfo> users_dig = new ArrayList<>();

    public ArrayList<UserInfo> getUsers_all() {
        return users_all;
    }

    public ArrayList<UserInfo> getUsers_cai() {
        return users_cai;
    }

    public ArrayList<UserInfo> getUsers_dig() {
        return users_dig;
    }
}
