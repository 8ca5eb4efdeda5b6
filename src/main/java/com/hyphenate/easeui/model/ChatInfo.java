package com.hyphenate.easeui.model;

import java.io.Serializable;

/**
 * Serializable, so every field must stay serializable. All fields are Strings or an int.
 */
public class ChatInfo implements Serializable {
    public String userid_self;//当前用户的ID
    public String userid_other;//对方的ID
    public String userid;//聊天人的ID
    public String nickname;//聊天用户昵称
    public String face;  //聊天人头像
    public int chat_type;//聊天类型
    public String selfname; //我的昵称
    public String face_self;  //我的头像
}
