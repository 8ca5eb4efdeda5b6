/*
 * Nested beans mirror the answer's nesting. SystemMsgInfo holds gzlist, which holds lists, whose
 * elements are single messages. Fields are private with getters only, so Gson fills them and the
 * app reads them. Every message field is text, including the read flag and the dateline.
 */
package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of one element of the system message answer (HttpUtil.getSystemList): the messages
 * sit in gzlist.lists. isnew is "1" while unread; jurl and params say where a tap leads.
 */
public class SystemMsgInfo {
    /**
     * This field has no initializer, so it stays null when an element lacks gzlist. Check it for
     * null before calling getLists.
     */
    private GzlistEntity gzlist;

    public GzlistEntity getGzlist() {
        return gzlist;
    }

    public static class GzlistEntity {
        /**
         * Starts empty, so getLists returns an empty list when gzlist has no lists key.
         */
        private ArrayList<ListsEntity> lists = new ArrayList<>();

        public ArrayList<ListsEntity> getLists() {
            return lists;
        }

        public static class ListsEntity {
            private String title;
            private String contents;
            private String images;
            private String dateline;
            /**
             * This flag is a String, so compare it with equals and not ==.
             */
            private String isnew;
            private String jurl;
            private String params;
            private String pmid;

            public String getTitle() {
                return title;
            }

            public String getContents() {
                return contents;
            }

            public String getImages() {
                return images;
            }

            public String getDateline() {
                return dateline;
            }

            public String getIsnew() {
                return isnew;
            }

            public String getJurl() {
                return jurl;
            }

            public String getParams() {
                return params;
            }

            public String getPmid() {
                return pmid;
            }
        }
    }
}
