package com.teldarel.paodingche.support.bean;

/**
 * A hot car of the old friends page; GetDataTask.getHotCarList names it as its list's type and
 * fills none.
 */
public class HotCarInfo {
}
