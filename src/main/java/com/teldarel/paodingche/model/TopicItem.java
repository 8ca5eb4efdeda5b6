package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of one page of topics (home, user page, car page, find-master tags, discovery).
 */
public class TopicItem {
    public ArrayList<Topic> topics = new ArrayList<>();
}
