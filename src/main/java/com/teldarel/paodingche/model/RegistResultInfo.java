package com.teldarel.paodingche.model;

/**
 * Gson bean of the SMS code answer (HttpUtil.DoGetIdentifyCode): the code sent, checked against
 * what the user types.
 */
public class RegistResultInfo {
    public int authcode;
}
