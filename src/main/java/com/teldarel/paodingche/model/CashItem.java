package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of one page of the cash account log (HttpUtil.getCashList).
 */
public class CashItem {
    public ArrayList<CashInfo> accounts = new ArrayList<>();
}
