package com.teldarel.paodingche.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson bean of the version answer (HttpUtil.checkVersion): the function menu, stored by
 * DownLoadSQlService, which gets it as the extra "info".
 */
public class UpdateInfo implements Serializable {
    public ArrayList<FunctionInfo> menu = new ArrayList<>();

    /**
     * One function switch: its key, the picture and, if any, the link it opens.
     */
    public static class FunctionInfo implements Serializable {
        public String menu;
        public String imageurl;
        public String httpurl;
    }
}
