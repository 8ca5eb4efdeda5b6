package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of a car's violations (HttpUtil.getViolationDetail).
 */
public class ViolationDetailInfo {
    public ArrayList<WzDetail> wzdetails = new ArrayList<>();

    /**
     * One violation: where, when, the fine, the points and what was done.
     */
    public static class WzDetail {
        public String wzarea;
        public String wzdate;
        public String wzmoney;
        public String wzfen;
        public String wzact;
    }
}
