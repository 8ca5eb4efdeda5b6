package com.teldarel.paodingche.model;

/**
 * Gson bean of the move-car count answer (HttpUtil.DoGetRanking).
 */
public class MoveCarRankInfo {
    public int movecarcount;
}
