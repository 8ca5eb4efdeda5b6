/*
 * Search results split into users, topics and cars. Each part has its own page number and a fixed
 * type: 0 for users, 1 for cars, 2 for topics. The lists inside start empty, but the three
 * wrappers stay null until assigned.
 */
package com.teldarel.paodingche.support.bean;

import java.util.ArrayList;

public class SerachResultInfo {
    public UserList userlist;
    public TopicList topiclist;
    public CarList carlist;
    public class UserList{
        public int type=0;
        public int page;
        public ArrayList<UserInfo> users=new ArrayList<>();
    }
    public class TopicList{
        public int page;
        public int type=2;
        public ArrayList<Topic> topics=new ArrayList<>();
    }
    public class CarList{
        public int type=1;
        public int page;
        public ArrayList<ClaimCarInfo> cars=new ArrayList<>();
    }
}
