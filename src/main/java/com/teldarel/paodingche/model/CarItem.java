package com.teldarel.paodingche.model;

import java.io.Serializable;

/**
 * One of the user's own cars (HttpUtil.DoGetCarList); passed to the car screens as an extra and
 * cached as JSON.
 */
public class CarItem implements Serializable {
    private String carid;
    private String carnumber;
    private String face_pic;
    private String is_audit;

    public String getCarid() {
        return carid;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public String getFace_pic() {
        return face_pic;
    }

    public String getIs_audit() {
        return is_audit;
    }
}
