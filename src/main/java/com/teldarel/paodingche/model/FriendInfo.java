package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of the friends page answer (HttpUtil.DoGetFriendList): the hot labels, and the
 * recommended users in groups, each group under its name.
 */
public class FriendInfo {
    public ArrayList<HotTag> hottags = new ArrayList<>();
    public ArrayList<RecGroup> recusers = new ArrayList<>();

    public static class HotTag {
        public String name;
        public String tag_id;
        public String topic_count;
    }

    public static class RecGroup {
        public String media_name;
        public ArrayList<UserInfo> users = new ArrayList<>();
    }
}
