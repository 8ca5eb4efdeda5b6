/*
 * Shows user search results, one PersonHolder row per UserInfo, laid out from serach_user_item.
 * setData loads the face picture with Glide and fills in name, gender, place, signature and car.
 * It uses UserListAdapter.showGender for the gender icon and CarSerachAdapter.join for the place.
 */
package cn.teldarel.paodingche.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.UserInfo;

/**
 * All users matching a search (PersonSerachDetailAct); a tap on a row is handled by the screen.
 */
public class PersonSerachAdapter extends RecyclerArrayAdapter<UserInfo> {

    public PersonSerachAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonHolder(parent);
    }

    static class PersonHolder extends BaseViewHolder<UserInfo> {

        ImageView ivImg;
        TextView tvName;
        ImageView ivGender;
        TextView tvPlace;
        TextView tvSignure;
        TextView tvCar;

        PersonHolder(ViewGroup parent) {
            super(parent, R.layout.serach_user_item);
            ivImg = $(R.id.iv_signle_img);
            tvName = $(R.id.tv_single_name);
            ivGender = $(R.id.iv_signle_gender);
            tvPlace = $(R.id.tv_user_place);
            tvSignure = $(R.id.tv_single_signure);
            tvCar = $(R.id.tv_onwer_car);
            // The list is the "more" page itself.
            $(R.id.ll_serach_title).setVisibility(View.GONE);
        }

        @Override
        public void setData(UserInfo object) {
            super.setData(object);
            // The default face shows while the picture loads, and Glide caches both the source and
            // the resized image on disk. A recycled row's earlier request for this ImageView is
            // replaced by this one.
            Glide.with(getContext())
                    .load(object.face)
                    .placeholder(R.mipmap.default_user_face)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImg);
            tvName.setText(object.nickname);
            UserListAdapter.showGender(ivGender, object.gender);
            tvPlace.setText(CarSerachAdapter.join(object.province, object.city));
            // A null or empty signature shows the default text, so a recycled row never keeps the
            // previous user's signature.
            if (TextUtils.isEmpty(object.signature)) {
                tvSignure.setText(R.string.str_defalut_sign);
            } else {
                tvSignure.setText(object.signature);
            }
            // A null car name shows as empty text.
            tvCar.setText(object.carname);
        }
    }
}
