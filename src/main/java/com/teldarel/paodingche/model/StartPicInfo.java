package com.teldarel.paodingche.model;

/**
 * Gson bean of the splash picture answer (HttpUtil.getSplash).
 */
public class StartPicInfo {
}
