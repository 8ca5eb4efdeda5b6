package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of the newest traffic police list (HttpUtil.getTrafficPoliceList).
 */
public class TrafficListInfo {
    private ArrayList<UserInfo> users = new ArrayList<>();

    public ArrayList<UserInfo> getUsers() {
        return users;
    }
}
