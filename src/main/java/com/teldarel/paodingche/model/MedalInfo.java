package com.teldarel.paodingche.model;

import java.io.Serializable;

/**
 * Gson bean of the medal list answer (HttpUtil.getMedalLsit). ListEntity is one medal, also
 * listed in UserInfo.medal and passed on as an extra.
 */
public class MedalInfo {

    public static class ListEntity implements Serializable {
        private String medal_img;

        public String getMedal_img() {
            return medal_img;
        }
    }
}
