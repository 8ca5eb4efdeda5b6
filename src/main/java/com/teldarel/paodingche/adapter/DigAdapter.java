/*
 * Fills each row of a UserInfo list with the user's face image, loaded by Glide with a default
 * face shown meanwhile. Tapping the image opens NewUserCenterAct for that user.
 */
package com.teldarel.paodingche.adapter;

import android.content.Intent;
import android.widget.ImageView;

import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;

import com.bumptech.glide.Glide;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.baseRecycleview.BaseQuickAdapter;
import com.teldarel.paodingche.adapter.baseRecycleview.BaseViewHolder;
import com.teldarel.paodingche.model.UserInfo;

import java.util.List;

public class DigAdapter extends BaseQuickAdapter<UserInfo> {


    public DigAdapter(int layoutResId, List<UserInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserInfo item, int pos) {


        Glide.with(mContext).load(item.face).crossFade().placeholder(R.mipmap.default_user_face).into((ImageView) helper.getView(R.id.dig_user_img));


        // The listener captures this row's item, so each image opens its own user.
        helper.getView(R.id.dig_user_img).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, NewUserCenterAct.class);
            // The receiving screen gets the user id under the key uid.
            intent.putExtra("uid",item.uid);
            mContext.startActivity(intent);


        });


    }
}
