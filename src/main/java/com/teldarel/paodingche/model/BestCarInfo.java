package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of one element of the recently active plates answer (HttpUtil.getBestCarNum): the
 * plates sit in gzlist.lists.
 */
public class BestCarInfo {
    private GzlistEntity gzlist;

    public GzlistEntity getGzlist() {
        return gzlist;
    }

    public static class GzlistEntity {
        private ArrayList<ListsEntity> lists = new ArrayList<>();

        public ArrayList<ListsEntity> getLists() {
            return lists;
        }

        /**
         * One plate row: its car page id, the plate, where it is registered, its value and stars.
         */
        public static class ListsEntity {
            private String chepaiuid;
            private String nickname;
            private String carprovince;
            private String carcity;
            private String jiazhi;
            private String jiazhiunit;
            private String stars;

            public String getChepaiuid() {
                return chepaiuid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCarprovince() {
                return carprovince;
            }

            public String getCarcity() {
                return carcity;
            }

            public String getJiazhi() {
                return jiazhi;
            }

            public String getJiazhiunit() {
                return jiazhiunit;
            }

            public String getStars() {
                return stars;
            }
        }
    }
}
