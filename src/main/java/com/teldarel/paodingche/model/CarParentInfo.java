package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of one car brand of the brand list answer (HttpUtil.getCarList): the brand, its index
 * letter and its series.
 */
public class CarParentInfo {
    public String id;
    public String name;
    public String pic;
    public String upid;
    /** The brand's index letter (A-Z, "#" for others), as the letter bar lists them. */
    public String sortLetters;
    public ArrayList<CarChildInfo> level2 = new ArrayList<>();
}
