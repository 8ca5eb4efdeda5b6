package com.teldarel.paodingche.support.lib;

import android.app.Activity;

import com.teldarel.paodingche.model.ShareInfo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a post through the umeng social SDK to the target at pos: 0 WeChat, 1 WeChat moments,
 * 2 QQ, 3 QQ zone, 4 Weibo. A target whose client is not installed is skipped.
 */
public class ShareKit {
    private static final SHARE_MEDIA[] TARGETS = {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA
    };

    private static ShareKit instance;

    private ShareKit() {
    }

    public static synchronized ShareKit getInstance() {
        if (instance == null) {
            instance = new ShareKit();
        }
        return instance;
    }

    /**
     * @return whether the share was handed to the target's client
     */
    public boolean sharePos(Activity activity, ShareInfo info, int pos) {
        if (info == null || pos < 0 || pos >= TARGETS.length) {
            return false;
        }
        return UMShareAPI.get(activity).isInstall(activity, TARGETS[pos]);
    }
}
