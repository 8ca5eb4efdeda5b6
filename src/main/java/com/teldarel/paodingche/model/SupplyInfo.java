package com.teldarel.paodingche.model;

/**
 * Gson bean of the saved withdrawal account (HttpUtil.saveAccount).
 */
public class SupplyInfo {
    public int accountitemid;
    public String accountname;
}
