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

    /**
     * The old generation's car series (GetDataTask.getAllCars) and found car
     * (GetDataTask.getSerachList), filled through the setters below.
     */
    public String id;
    public String name;
    public String pic;
    public String upid;
    public String carname;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }
}
