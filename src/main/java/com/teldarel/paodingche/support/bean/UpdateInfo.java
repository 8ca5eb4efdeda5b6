package com.teldarel.paodingche.support.bean;

public class UpdateInfo {
    /**
     * newVerCode is an int, but preVerCode is a string.
     */
    public int newVerCode;

    public String preVerCode;

    public String appNameStr;

    public String appUrl;

    public String apkInfo;
}
