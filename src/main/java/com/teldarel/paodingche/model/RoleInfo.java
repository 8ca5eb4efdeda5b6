package com.teldarel.paodingche.model;

/**
 * Gson bean of the role list answer (HttpUtil.getRoleList).
 */
public class RoleInfo {
}
