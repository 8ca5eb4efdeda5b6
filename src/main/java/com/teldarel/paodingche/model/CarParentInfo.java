package com.teldarel.paodingche.model;

/**
 * Gson bean of one car brand of the brand list answer (HttpUtil.getCarList).
 */
public class CarParentInfo {
}
