package com.teldarel.paodingche.model;

/**
 * One row of the cash account log (CashItem.accounts): amount, where it went, and when.
 */
public class CashInfo {
    public String money;
    public String direct;
    public String dateline;
}
