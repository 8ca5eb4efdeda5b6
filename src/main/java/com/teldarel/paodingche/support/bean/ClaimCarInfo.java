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

    /**
     * Filled by the old generation's GetDataTask (getClaimList, getCarBaseInfo) through the setters
     * below.
     */
    public String carname;
    public String newpm;
    public String weiboContent;
    public String weiboNickName;
    public boolean attention;

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setNewpm(String newpm) {
        this.newpm = newpm;
    }

    /**
     * Kept as the int the middle generation reads; text that is no number throws, and GetDataTask's
     * catch turns that into null.
     */
    public void setTotalmsgcount(String totalmsgcount) {
        this.totalmsgcount = Integer.parseInt(totalmsgcount);
    }

    public void setWeiboContent(String weiboContent) {
        this.weiboContent = weiboContent;
    }

    public void setWeiboNickName(String weiboNickName) {
        this.weiboNickName = weiboNickName;
    }

    public void setLarge_pic(String large_pic) {
        this.bg_pic = large_pic;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
