package com.teldarel.paodingche.model;

/**
 * Gson bean of the answer to a car claim or car edit (HttpUtil.postAuthCar, updateCar): the text
 * to show.
 */
public class PostBookResult {
    public String msg_info;
}
