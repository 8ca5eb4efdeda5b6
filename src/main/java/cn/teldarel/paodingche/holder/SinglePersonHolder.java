/*
 * Binds one UserInfo search result into the serach_user_item row: avatar, name, gender icon,
 * place, signature and car name, plus two taps that open other screens. The constructor resolves
 * every child view once from the inflated layout. setData fills them for the bound user and saves
 * it in userInfo, which the click listeners read when tapped. Every view is set on each branch, so
 * a row reused by the list shows nothing left over from its previous user.
 */
package cn.teldarel.paodingche.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;
import cn.teldarel.paodingche.ui.activitys.serach.PersonSerachDetailAct;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.UserInfo;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;

public class SinglePersonHolder extends BaseViewHolder<UserInfo> {


    private Context mContext;
    ShapedImageView ivSignleImg;
    TextView        tvSingleName;
    ImageView       ivSignleGender;
    TextView        tvUserPlace;
    TextView        tvSingleSignure;
    TextView        tv_onwer_car;
    TextView        tv_to_value_car;
    LinearLayout    ll_to_detail;
    /**
     * Last bound user, read by the click listeners rather than the setData parameter, so taps
     * follow whatever was bound most recently.
     */
    private UserInfo userInfo;


    public SinglePersonHolder(ViewGroup parent) {
        super(parent, R.layout.serach_user_item);
        mContext        = parent.getContext();
        ivSignleImg     = $(R.id.iv_signle_img);
        tvSingleName    = $(R.id.tv_single_name);
        ivSignleGender  = $(R.id.iv_signle_gender);
        tvUserPlace     = $(R.id.tv_user_place);
        tvSingleSignure = $(R.id.tv_single_signure);
        tv_onwer_car    = $(R.id.tv_onwer_car);
        tv_to_value_car = $(R.id.tv_to_value_car);
        ll_to_detail = $(R.id.ll_to_detail);

    }

    @Override
    public void setData(UserInfo object) {
        super.setData(object);
        userInfo = object;
        // Glide loads the face URL into the shaped image, showing default_user_face until it
        // arrives and caching the result on disk with DiskCacheStrategy.ALL.
        Glide.with(mContext)
             .load(object.face)
             .placeholder(R.mipmap.default_user_face)
             .diskCacheStrategy(DiskCacheStrategy.ALL)
             .into(ivSignleImg);
        tvSingleName.setText(object.nickname);
        // Gender "1" shows the male icon and "2" the female icon. Any other value, including null,
        // clears the icon.
        if("1".equals(object.gender)){
            ivSignleGender.setImageResource(R.mipmap.icon_male);
        }else if("2".equals(object.gender)){
            ivSignleGender.setImageResource(R.mipmap.icon_female);

        }else{
            ivSignleGender.setImageDrawable(null);
        }
        // Province and city are joined with two spaces for display; the else branch clears the
        // text so a reused row drops the previous user's place.
        if(!TextUtils.isEmpty(object.province+object.city)){
            tvUserPlace.setText(object.province+"  "+object.city);
        }else{
            tvUserPlace.setText("");
        }
        // An empty or null signature falls back to the str_defalut_sign string resource instead of
        // blank text.
        if(!TextUtils.isEmpty(object.signature)){
            tvSingleSignure.setText(object.signature);
        }else{
            tvSingleSignure.setText(R.string.str_defalut_sign);
        }
        // The car name is shown when present and cleared otherwise.
        if(!TextUtils.isEmpty(object.carname)){
            tv_onwer_car.setText(object.carname);
        }else{
            tv_onwer_car.setText("");
        }

        // The value tap opens PersonSerachDetailAct with the user's serachKey as extra "key"; the
        // detail tap below opens NewUserCenterAct with uid as extra "uid".
        tv_to_value_car.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, PersonSerachDetailAct.class);
            intent.putExtra("key",userInfo.serachKey);
            mContext.startActivity(intent);
        });

        ll_to_detail.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, NewUserCenterAct.class);
            intent.putExtra("uid",userInfo.uid);
            mContext.startActivity(intent);
        });

    }

}
