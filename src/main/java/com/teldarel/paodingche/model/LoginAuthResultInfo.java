package com.teldarel.paodingche.model;

/**
 * Gson bean of a WeChat login or phone binding answer (HttpUtil.DoWetchatLogin, DoPostBindPhone):
 * the LoginResultInfo fields plus the chat account the server made.
 */
public class LoginAuthResultInfo {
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
    public String easemobuid;
    public String easemobpwd;
    public int ishavecar;
}
