package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of a search answer (HttpUtil.doSearch): matching cars, users and topics.
 */
public class SerachResultInfo {
    public CarList carlist;
    public UserList userlist;
    public TopicList topiclist;

    public static class CarList {
        public ArrayList<ClaimCarInfo> cars = new ArrayList<>();
    }

    public static class UserList {
        public ArrayList<UserInfo> users = new ArrayList<>();
    }

    public static class TopicList {
        public ArrayList<Topic> topics = new ArrayList<>();
    }
}
