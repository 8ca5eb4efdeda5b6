package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

public class ClaimCarInfo implements Serializable {
    public String face;

    public String bg_pic;

    public String nickname;    // 好友昵称

    public String username;

    public String uid;

    public String isvalidate;
    // 私信或者@信息未读
    public int totalmsgcount;
    public String search_new;
}
