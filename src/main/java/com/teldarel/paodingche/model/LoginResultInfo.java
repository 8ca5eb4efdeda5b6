package com.teldarel.paodingche.model;

/**
 * Gson bean of a login, sign-up or profile edit answer (HttpUtil.DoPhoneLogin, DoPostRegist,
 * editUserInfo): the token and the profile kept in PdcSpHelper. ishavecar is 0 while the user has
 * no car.
 */
public class LoginResultInfo {
    public String access_token;
    public String uid;
    public String username;
    public String face;
    public String gender;
    public String nickname;
    public String phone;
    public String signature;
    public String role_id;
    public String role_type;
    public String companyid;
    public String company;
    public String validate;
    public int ishavecar;
}
