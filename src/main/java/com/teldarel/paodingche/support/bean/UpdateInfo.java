/*
 * Update details: the new version code as an int, plus the version name, app name, download
 * address and description. The underscore setters map differently named inputs onto the fields, so
 * set_version_name fills preVerCode and set_introduce fills apkInfo.
 */
package com.teldarel.paodingche.support.bean;

public class UpdateInfo {
    public int newVerCode;

    public String preVerCode;

    public String appNameStr;

    public String appUrl;

    public String apkInfo;

    public void set_appName(String _appName) {
        this.appNameStr = _appName;
    }

    public void set_introduce(String _introduce) {
        this.apkInfo = _introduce;
    }

    public void set_version_code(int _version_code) {
        this.newVerCode = _version_code;
    }

    public void set_version_name(String _version_name) {
        this.preVerCode = _version_name;
    }

    public void set_version_downurl(String _version_downurl) {
        this.appUrl = _version_downurl;
    }
}
