package com.teldarel.paodingche.model;

/**
 * One car of a search answer (SerachResultInfo.carlist.cars). serachKey is not sent by the server;
 * the search screen sets it to the typed keyword.
 */
public class ClaimCarInfo {
    public String uid;
    public String nickname;
    public String carprovince;
    public String carcity;
    public String cartype;
    public String carowner;
    public String serachKey;
}
