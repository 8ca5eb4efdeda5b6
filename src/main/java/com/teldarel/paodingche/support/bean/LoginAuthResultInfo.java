/*
 * Login result holding profile fields, counts, follow flags, token data and car names. Counts such
 * as follow_count and fans_count are Strings, while the three follow flags are ints. The cars list
 * starts empty, not null.
 */
package com.teldarel.paodingche.support.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginAuthResultInfo {
    public String uid;

    public String username;

    public String face;

    public String email;

    public String validate;

    public String signature;

    public String level;

    public String role_id;

    public String role_type;

    public String vip_info;

    public String vip_pic;

    public String tag_favorite_count;

    public String topic_favorite_count;

    public String ucuid;

    public String iscarnumber;

    public String phone;
    public String nickname;    // 好友昵称
    public String gender;
    public String bday;
    public String city;
    public String baidupoiid;
    public String follow_count;  //关注
    /**
     * isbind, easemobuid and easemobpwd are fields that LoginResultInfo does not carry.
     */
    public String isbind;       //是否手机绑定。

    public String topic_count;   // 帖子

    public int is_follow;   //  是否已关注此用户

    public int is_follow_me;    //是否已关注我

    public int is_follow_relation;
    public String easemobuid;
    public String easemobpwd;

    public String fans_count;   //粉丝

    public String aboutme;  //个人简历
    public String carname;
    public String carowner;
    public String scope;
    public String expires_in;
    public String access_token;
    public String province;

    public List<cars> cars = new ArrayList<>();  //车辆

    /**
     * A non-static inner class, so creating one by hand needs an enclosing LoginAuthResultInfo. It
     * holds only a nickname.
     */
    public class cars implements Serializable {    // 车辆
        public String nickname;
    }
}
