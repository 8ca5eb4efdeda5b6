/*
 * Profile header that fills its avatar, name, gender icon, description and two counters from a
 * UserInfo. onFinishInflate looks up the child views, so setUserDetail works only on an instance
 * inflated from a layout, after inflation has finished. Long nicknames are cut and end in an
 * ellipsis.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.bean.UserInfo;
import com.teldarel.paodingche.utils.SysTool;

public class UserCenterHeaderView extends FrameLayout {
    private ImageView imgPhoto;
    private TextView txtName;
    private TextView txtFriendsCounter;
    private TextView txtFollowersCounter;
    private TextView txtDesc;
    private FloatingActionButton flab_attend;
    private ImageView imgGender;
    private Context mContext;

    public UserCenterHeaderView(Context context) {
        super(context);
        mContext = context;
    }

    public UserCenterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public UserCenterHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }
    private Activity mActivity;
    public void setActivity(Activity from){
        mActivity=from;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
        txtName = (TextView) findViewById(R.id.txtName);
        imgGender = (ImageView) findViewById(R.id.imgGender);
        txtFriendsCounter = (TextView) findViewById(R.id.txtFriendsCounter);
        txtFollowersCounter = (TextView) findViewById(R.id.txtFollowersCounter);
        txtDesc = (TextView) findViewById(R.id.txtDesc);
    }

    public void setUserDetail(UserInfo userInfo) {
        ImageLoader.getInstance().displayImage(userInfo.face,imgPhoto,PdcApplication.getInstance().listOptions);
        // The nickname limit is the measured length of a fixed ten-character string, measured with
        // the same SysTool.getStrLength used on the nickname.
        int maxLength = SysTool.getStrLength("一二三四五六七八九十");
        if(SysTool.getStrLength(userInfo.nickname) > maxLength){
            StringBuffer sb = new StringBuffer();
            // Characters are appended until the measured length reaches the limit or the nickname
            // runs out. The character that first reaches or passes the limit is kept, and "..." is
            // added after it.
            for (int index = 0;(SysTool.getStrLength(sb.toString()) < maxLength && index < userInfo.nickname.length());index ++) {
                sb.append(userInfo.nickname.charAt(index));
            }
            sb.append("...");
            txtName.setText(sb.toString());
        }else {
            txtName.setText(userInfo.nickname);
        }
        // Gender "1" shows the male icon and "2" the female icon. Any other value, null included,
        // hides the icon.
        if ("1".equals(userInfo.gender)) {
            imgGender.setImageResource(R.mipmap.icon_male);
        }else if ("2".equals(userInfo.gender)) {
            imgGender.setImageResource(R.mipmap.icon_female);
        }else{
            imgGender.setVisibility(GONE);
        }
        // The signature must be non-null, because trim is called on it before the blank check. A
        // blank signature shows the profile_des_none placeholder instead.
        if (TextUtils.isEmpty(userInfo.signature.trim())) {
            txtDesc.setText(R.string.profile_des_none);
        }else {
            txtDesc.setText(userInfo.signature);
        }
        // Each counter is formatted with its own string resource around the text
        // SysTool.getCounter returns for the raw count.
        txtFriendsCounter.setText(String.format(PdcApplication.getInstance().getString(R.string.profile_friends), SysTool.getCounter(userInfo.follow_count)));
        txtFollowersCounter.setText(String.format(PdcApplication.getInstance().getString(R.string.profile_followers), SysTool.getCounter(userInfo.fans_count)));
    }
}
