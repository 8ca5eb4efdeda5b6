package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of the car colour list answer (HttpUtil.getColors).
 */
public class Colors {
    public ArrayList<String> carcolor = new ArrayList<>();
}
