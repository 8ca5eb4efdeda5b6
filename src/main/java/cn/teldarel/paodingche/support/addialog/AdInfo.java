package cn.teldarel.paodingche.support.addialog;

import java.io.Serializable;

/**
 * One start-up ad shown by AdManager: the picture address, or the page address when the ad is a
 * web page.
 */
public class AdInfo implements Serializable {

    private String activityImg;

    public String getActivityImg() {
        return activityImg;
    }
}
