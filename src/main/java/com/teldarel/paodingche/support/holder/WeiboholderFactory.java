/*
 * Single creation point for handlers: it always returns a WeiboHolderLightHose bound to the given
 * activity, post and holder.
 */
package com.teldarel.paodingche.support.holder;

import android.app.Activity;

import com.teldarel.paodingche.support.bean.WeiboInfo;

public class WeiboholderFactory {
    public static WeiboHandler getWeiboHolder(Activity ct, WeiboInfo weiboInfo, WeiboHolder weiboHolder){
        return new WeiboHolderLightHose(ct,weiboInfo,weiboHolder);
    }
}
