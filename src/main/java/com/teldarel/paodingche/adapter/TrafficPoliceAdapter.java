/*
 * Fills each row of the traffic police strip through BaseQuickAdapter's convert. Glide loads the
 * face with a default placeholder, and the nickname and a joined place string go into their
 * TextViews.
 */
package com.teldarel.paodingche.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.baseRecycleview.BaseQuickAdapter;
import com.teldarel.paodingche.adapter.baseRecycleview.BaseViewHolder;
import com.teldarel.paodingche.model.UserInfo;

import java.util.List;

/**
 * The home page's strip of traffic police accounts: face, name and where they serve.
 */
public class TrafficPoliceAdapter extends BaseQuickAdapter<UserInfo> {

    public TrafficPoliceAdapter(int layoutResId, List<UserInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item, int pos) {
        Glide.with(mContext).load(item.face).placeholder(R.mipmap.default_user_face).into((ImageView) helper.getView(R.id.iv_traffic_face));
        ((TextView) helper.getView(R.id.tv_traffic_name)).setText(item.nickname);
        // Null or empty parts are dropped rather than printed: province "A" with a null city gives
        // "A", and when both are missing the text is empty.
        String place = (TextUtils.isEmpty(item.province) ? "" : item.province) + (TextUtils.isEmpty(item.city) ? "" : item.city);
        ((TextView) helper.getView(R.id.tv_traffic_place)).setText(place);
    }
}
