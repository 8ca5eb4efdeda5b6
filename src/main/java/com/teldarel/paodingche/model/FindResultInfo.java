package com.teldarel.paodingche.model;

/**
 * Gson bean of the answer to a paid find-the-owner order (HttpUtil.postOrder2): its order number.
 */
public class FindResultInfo {
    public String orderno;
}
