package com.teldarel.paodingche.model;

/**
 * Gson bean of one series of a car brand (CarParentInfo.level2); upid is the brand's id.
 */
public class CarChildInfo {
    public String id;
    public String name;
    public String pic;
    public String upid;
}
