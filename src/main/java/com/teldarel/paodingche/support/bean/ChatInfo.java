/*
 * Serializable record of the two sides of a chat: ids, face image and names, all Strings.
 */
package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

public class ChatInfo implements Serializable{
    public String userid_self;
    public String userid;
    public String userid_other;
    public String face;

    public String selfname;
    public String nickname;    // 好友昵称

}
