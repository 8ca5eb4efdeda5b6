/*
 * Each field is a private String with no setter, so once Gson has filled it by reflection the app
 * can only read it. A key missing from the answer leaves its getter returning null. Serializable
 * lets the whole object travel inside an Intent.
 */
package com.teldarel.paodingche.model;

import java.io.Serializable;

/**
 * Gson bean of a car page (HttpUtil.DoGetCarInfo); nickname is the plate. Passed to the car edit
 * screen as an extra.
 */
public class NewCarInfo implements Serializable {
    private String nickname;
    private String face;
    /**
     * Gson puts a JSON number or string here as text, so it must be parsed before any arithmetic.
     */
    private String totalmsgcount;
    private String carprovince;
    private String carcity;
    private String carowner;
    private String cartype;
    private String carcolor;
    private String jixiong;
    private String guzhi;
    private String digplus;
    private String digsub;
    /**
     * The brand and type ids stay strings too, read through their getters.
     */
    private String carbrand_id;
    private String cartype_id;

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public String getTotalmsgcount() {
        return totalmsgcount;
    }

    public String getCarprovince() {
        return carprovince;
    }

    public String getCarcity() {
        return carcity;
    }

    public String getCarowner() {
        return carowner;
    }

    public String getCartype() {
        return cartype;
    }

    public String getCarcolor() {
        return carcolor;
    }

    public String getJixiong() {
        return jixiong;
    }

    public String getGuzhi() {
        return guzhi;
    }

    public String getDigplus() {
        return digplus;
    }

    public String getDigsub() {
        return digsub;
    }

    public String getCarbrand_id() {
        return carbrand_id;
    }

    public String getCartype_id() {
        return cartype_id;
    }
}
