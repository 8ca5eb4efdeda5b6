package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of the violation lookup car list (HttpUtil.getViolationList).
 */
public class ViolationCarInfo {
    public ArrayList<CarInfo> cars = new ArrayList<>();
}
