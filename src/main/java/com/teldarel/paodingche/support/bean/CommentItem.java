package com.teldarel.paodingche.support.bean;

public class CommentItem {
    public String tid;
    public String face_url; // 头像地址
    public String nickname; // 昵称
    public String gender; // 性别
    public String uid; //评论者的id
    public String content; // 评论内容
    /**
     * The time is kept as a raw string, not parsed into a date.
     */
    public String dateline; // 时间
    public String fromdevice;   // 来自設備
    public String baidupoicon;
}
