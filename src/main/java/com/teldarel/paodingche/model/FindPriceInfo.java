package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of the find-the-owner price answer (HttpUtil.DoGetFindPrice): the base price
 * (moveprice.qidong, first element), the tip choices (moveprice.step) and the preset reasons.
 */
public class FindPriceInfo {
    public MovePrice moveprice;
    public ArrayList<FindTag> movetags = new ArrayList<>();

    public static class MovePrice {
        public ArrayList<String> qidong = new ArrayList<>();
        public ArrayList<String> step = new ArrayList<>();
    }

    public static class FindTag {
        public String name;
    }
}
