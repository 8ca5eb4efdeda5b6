package com.teldarel.paodingche.model;

/**
 * Gson bean of the unread system message count (HttpUtil.getSysTemCount).
 */
public class MsgCountInfo {
    public int pmcounts;
}
