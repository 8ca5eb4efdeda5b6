/*
 * Plain holder of public view references for one post: the first group serves a list row and the
 * second serves the detail screen. WeiboHolderLightHose reads these fields and fills each group in
 * its matching update method.
 */
package com.teldarel.paodingche.support.holder;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.paodingche.ui.widget.LinkView;

public class WeiboHolder {
    //weibo
    public LinearLayout ll_root_weibo_container;
    /**
     * The fields from here through tv_praise are filled by updateChildHolder.
     */
    public ImageView iv_weibo_user_img;
    public TextView tv_weibo_nickname;
    public TextView tv_weibo_time_from;
    /**
     * The post text and the forwarded text use LinkView so links inside them can be tapped and
     * reported.
     */
    public LinkView tv_weibo_content;
    public LinkView tv_weibo_root_content;
    public GridView gv_more_pics;
    public ImageView iv_single_pic;
    public LinearLayout ll_to_forwards;
    public TextView tv_forward;
    public LinearLayout ll_comment_weibo;
    public TextView tv_comment;
    public LinearLayout ll_to_praise;
    public TextView tv_praise;
    //weibodetail
    public ImageView iv_weibo_detail_user_img;
    public TextView tv_weibo_detail_user_nickname;
    public TextView tv_weibo_detail_time_from;
    public LinkView tv_weibo_detail_content;
    public GridView gv_more_detail_pics;
    public LinkView tv_weibo_root_detail_content;
    public LinearLayout ll_root_weibo_detail_container;
    public ImageView iv_single_detail_pic;
}
