package com.teldarel.paodingche.model;

import java.io.Serializable;

/**
 * Gson bean of one element of the car value answer (HttpUtil.getValueResult, digValueCarNum);
 * nickname is the plate, stars a count. Passed to the result page as an argument.
 */
public class ValueInfo implements Serializable {
    private String nickname;
    private String carprovince;
    private String carcity;
    private String jiazhi;
    private String jiazhiunit;
    private String dateline;
    private String digup;
    private String digdown;
    private String stars;

    public String getNickname() {
        return nickname;
    }

    public String getCarprovince() {
        return carprovince;
    }

    public String getCarcity() {
        return carcity;
    }

    public String getJiazhi() {
        return jiazhi;
    }

    public String getJiazhiunit() {
        return jiazhiunit;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDigup() {
        return digup;
    }

    public String getDigdown() {
        return digdown;
    }

    public String getStars() {
        return stars;
    }
}
