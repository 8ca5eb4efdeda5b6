package com.teldarel.paodingche.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson bean of a topic or a comment (lists, detail, search). Passed as the extra "topic", so it
 * and its elements are Serializable. isDig is the screen's own like state, not sent by the
 * server.
 */
public class Topic implements Serializable {
    public String tid;
    public String uid;
    public String nickname;
    public String face_url;
    public String gender;
    public String dateline;
    public String fromdevice;
    public String content;
    public String baidupoicon;
    public String carname;
    public String digcounts;
    public String replys;
    public String paystatus;
    public String recommend;
    public String digcarplus;
    public String digcarsub;
    public int is_dig;
    public boolean isDig;
    public ArrayList<TopicImage> image_list = new ArrayList<>();
    public ArrayList<OrderTopic> order_topics = new ArrayList<>();

    /**
     * A paid find-the-owner order attached to the topic; paystatus "2" waits, "3" is done.
     */
    public static class OrderTopic implements Serializable {
        public String totalmoney;
        public String paystatus;
    }
}
