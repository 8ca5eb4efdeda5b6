package com.teldarel.paodingche.model;

import java.io.Serializable;

/**
 * One car of the violation lookup list (ViolationCarInfo.cars); passed between the violation
 * screens as an extra.
 */
public class CarInfo implements Serializable {
    public String wzcarid;
    public String wzcarnumber;
    public String wzcategory;
    public String wztotalmoney;
    public String wzbntotalfen;
    public String bg_pic;
    public String face_url;
}
