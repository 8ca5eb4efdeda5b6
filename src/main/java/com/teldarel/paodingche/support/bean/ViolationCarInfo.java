/*
 * Violation data in two shapes: a cars list of CarInfo, or one car's figures held directly in this
 * object. The flat fields are all Strings, including counts, money and totals, so readers must
 * parse them. CarInfo exposes like-named fields such as wzcarnumber, wzunhandlecount,
 * wztotalmoney, wzbntotalfen, wzcarid and face_url, which ViolationAdapter displays.
 */
package com.teldarel.paodingche.support.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ViolationCarInfo implements Serializable{

    /**
     * Created empty, so size checks and loops need no null test unless the field is reassigned.
     */
    public ArrayList<CarInfo> cars=new ArrayList<>();


    /**
     * The old generation's GetDataTask.getViolationCarInfos makes one of these per car and fills
     * these fields through the setters below; cars stays empty then.
     */
    public String qcount;
    public String wzbncount;
    public String wzbnmoney;
    public String wzbntotalfen;
    public String wzcarid;
    public String wzcarnumber;
    public String wzcategory;
    public String wzcount;
    public String wzenginenumber;
    public String wzregdate;
    public String wzstructnumber;
    public String wztotalfen;
    public String wztotalmoney;
    public String wzunhandlecount;
    public String face_url;
    public String bg_url;

    /**
     * Each setter only assigns, with no parsing or checks, so null and empty strings are stored as
     * given.
     */
    public void setQcount(String qcount) {
        this.qcount = qcount;
    }

    public void setWzbncount(String wzbncount) {
        this.wzbncount = wzbncount;
    }

    public void setWzbnmoney(String wzbnmoney) {
        this.wzbnmoney = wzbnmoney;
    }

    public void setWzbntotalfen(String wzbntotalfen) {
        this.wzbntotalfen = wzbntotalfen;
    }

    public void setWzcarid(String wzcarid) {
        this.wzcarid = wzcarid;
    }

    public void setWzcarnumber(String wzcarnumber) {
        this.wzcarnumber = wzcarnumber;
    }

    public void setWzcategory(String wzcategory) {
        this.wzcategory = wzcategory;
    }

    public void setWzcount(String wzcount) {
        this.wzcount = wzcount;
    }

    public void setWzenginenumber(String wzenginenumber) {
        this.wzenginenumber = wzenginenumber;
    }

    public void setWzregdate(String wzregdate) {
        this.wzregdate = wzregdate;
    }

    public void setWzstructnumber(String wzstructnumber) {
        this.wzstructnumber = wzstructnumber;
    }

    public void setWztotalfen(String wztotalfen) {
        this.wztotalfen = wztotalfen;
    }

    public void setWztotalmoney(String wztotalmoney) {
        this.wztotalmoney = wztotalmoney;
    }

    public void setWzunhandlecount(String wzunhandlecount) {
        this.wzunhandlecount = wzunhandlecount;
    }

    public void setFace_url(String face_url) {
        this.face_url = face_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }
}
