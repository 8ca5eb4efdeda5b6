package com.teldarel.paodingche.model;

/**
 * Gson bean of the answer to a find-the-owner order post (HttpUtil.postOrder).
 */
public class FindOrderResultInfo {
}
