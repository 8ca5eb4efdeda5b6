/*
 * Each role is an id and a name, both strings. The list starts empty when the answer has no list
 * key.
 */
package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of the role list answer (HttpUtil.getRoleList).
 */
public class RoleInfo {

    public ArrayList<ListEntity> list = new ArrayList<>();

    public static class ListEntity {
        private String role_id;
        private String role_name;

        public String getRole_id() {
            return role_id;
        }

        public String getRole_name() {
            return role_name;
        }
    }
}
