package com.teldarel.paodingche.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson bean of one element of the home banner answer (HttpUtil.getHomeBanner): the slides sit in
 * adlist.lists.
 */
public class AdInfo {
    private AdlistBean adlist;

    public AdlistBean getAdlist() {
        return adlist;
    }

    public static class AdlistBean {
        private ArrayList<AdBean> lists = new ArrayList<>();

        public ArrayList<AdBean> getLists() {
            return lists;
        }

        /**
         * One slide, also made by hand for a web page opened in BrowserActivity, which gets it
         * as an extra.
         */
        public static class AdBean implements Serializable {
            private String adname;
            private String clickurl;
            private String imageurl;

            public String getAdname() {
                return adname;
            }

            public void setAdname(String adname) {
                this.adname = adname;
            }

            public String getClickurl() {
                return clickurl;
            }

            public void setClickurl(String clickurl) {
                this.clickurl = clickurl;
            }

            public String getImageurl() {
                return imageurl;
            }
        }
    }
}
