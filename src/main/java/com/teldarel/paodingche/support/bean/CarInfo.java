package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

/**
 * A car of the middle generation's violation list (ViolationCarInfo.cars): plate, category and
 * its unhandled violations' totals.
 */
public class CarInfo implements Serializable {
    public String wzcarid;
    public String wzcarnumber;
    public String wzcategory;
    public String wztotalmoney;
    public String wzbntotalfen;
    public String wzunhandlecount;
    public String bg_pic;
    public String face_url;
}
