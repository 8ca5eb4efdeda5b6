package com.teldarel.paodingche.model;

/**
 * Gson bean of the friends page answer (HttpUtil.DoGetFriendList).
 */
public class FriendInfo {
}
