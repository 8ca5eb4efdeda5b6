package com.teldarel.paodingche.support.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ViolationCarInfo implements Serializable{

    /**
     * Starts empty rather than null. Its elements are CarInfo, the same type ViolationAdapter
     * displays.
     */
    public ArrayList<CarInfo> cars=new ArrayList<>();


}
