package com.teldarel.paodingche.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson bean of the medal list answer (HttpUtil.getMedalLsit). ListEntity is one medal, also
 * listed in UserInfo.medal and passed on as an extra.
 */
public class MedalInfo {

    public ArrayList<ListEntity> list = new ArrayList<>();

    public static class ListEntity implements Serializable {
        private String medal_id;
        private String medal_name;
        private String medal_img;

        public String getMedal_id() {
            return medal_id;
        }

        public String getMedal_name() {
            return medal_name;
        }

        public String getMedal_img() {
            return medal_img;
        }
    }
}
