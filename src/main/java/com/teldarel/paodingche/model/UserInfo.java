package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of a user (user page, lists, search, dig users, service agents). The counts are
 * shown as text. serachKey is not sent by the server; the search screen sets it.
 */
public class UserInfo {
    public String uid;
    public String nickname;
    public String face;
    public String gender;
    public String signature;
    public String role_id;
    public String extcredits8;
    public String companyid;
    public String company;
    public String phone;
    public String validate;
    public String province;
    public String city;
    public String carname;
    public String follow_count;
    public String fans_count;
    public String digcounts;
    public String giftcounts;
    public String serachKey;
    public int ishavecar;
    public int is_follow_relation;
    public ArrayList<CarsEntity> cars = new ArrayList<>();
    public ArrayList<MedalInfo.ListEntity> medal = new ArrayList<>();

    /**
     * One plate of the user; nickname is the plate.
     */
    public static class CarsEntity {
        public String nickname;
    }
}
