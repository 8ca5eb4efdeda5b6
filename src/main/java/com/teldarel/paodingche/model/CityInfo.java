package com.teldarel.paodingche.model;

import java.io.Serializable;

/**
 * A city of the violation lookup, picked in ChooseCityAct and returned as the extra
 * "choose_city": its code, plate prefix, and which engine/frame number digits it needs.
 */
public class CityInfo implements Serializable {
    public String citycode;
    public String cityname;
    public String chepaipre;
    public String engine;
    public String enginelen;
    public String chejia;
    public String chejialen;
}
