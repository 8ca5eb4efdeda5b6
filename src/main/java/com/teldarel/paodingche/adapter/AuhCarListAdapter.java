/*
 * Shows each CarItem as a row with its picture, car number and an audit-status button whose color
 * and label follow is_audit. The base adapter supplies the data list and the inflate helper.
 * Tapping the status button opens CarActivity for that car.
 */
package com.teldarel.paodingche.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.CarItem;
import com.teldarel.paodingche.support.common.Constants;
import com.teldarel.paodingche.ui.activity.aboutCar.CarActivity;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;

import java.util.ArrayList;

public class AuhCarListAdapter extends BaseHolderAdapter<AuhCarListAdapter.AuthCarHolder, CarItem> {

    /**
     * Kept as an Activity rather than a plain Context because the click handler calls
     * startActivityForResult on it.
     */
    private Activity mContext;
    public AuhCarListAdapter(Activity c, ArrayList<CarItem> list) {
        super(c, list);
        this.mContext = c;
    }

    @Override
    public AuthCarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflate(R.layout.auth_car_item, parent);
        return new AuthCarHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final AuthCarHolder holder, final int position) {
        final CarItem carItem =  getDatas().get(position);
        // The placeholder shows while the picture loads; DiskCacheStrategy.ALL caches both the
        // source and the transformed image.
        Glide.with(mContext).load(carItem.getFace_pic()).placeholder(R.mipmap.default_list_item).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.carImg);

        holder.tv_auth_car_name.setText(carItem.getCarnumber());


        // Status "0" or "3" is red, "2" is green, and anything else is orange #FFB14F; the fill is
        // made transparent, so only the border and text carry the color.
        if("0".equals(carItem.getIs_audit())|| "3".equals(carItem.getIs_audit())) {
            holder.tv_car_status.setBorderColor(Color.RED);
            holder.tv_car_status.setBackgroundColor(0x00000000);
            holder.tv_car_status.setTextColor(Color.RED);
        }else if ("2".equals(carItem.getIs_audit())){
            holder.tv_car_status.setBorderColor(Color.GREEN);
            holder.tv_car_status.setBackgroundColor(0x00000000);
            holder.tv_car_status.setTextColor(Color.GREEN);
        }else{
            holder.tv_car_status.setBorderColor(Color.parseColor("#FFB14F"));
            holder.tv_car_status.setBackgroundColor(0x00000000);
            holder.tv_car_status.setTextColor(Color.parseColor("#FFB14F"));
        }
        if("0".equals(carItem.getIs_audit())|| "3".equals(carItem.getIs_audit())) {
            holder.tv_car_status.setText("去认证");
        }else{
            // is_audit must parse as an int that indexes REVIEW_STATUS; for example, "2" shows
            // REVIEW_STATUS[2] in green, while 0 and 3 never reach this lookup.
            holder.tv_car_status.setText(Constants.REVIEW_STATUS[Integer.parseInt(carItem.getIs_audit())]);
        }

        holder.tv_car_status.setOnClickListener(v -> {
            Intent in = new Intent(mContext, CarActivity.class);
            in.putExtra("pos", 8);
            in.putExtra("carInfo",carItem);
            // Request code 110 lets the hosting Activity's onActivityResult recognize this launch;
            // carItem is the item captured for this row.
            mContext.startActivityForResult(in,110);

        });

    }

    /**
     * The fields stay package-visible so that the binder class in this package can assign them.
     */
    class AuthCarHolder extends ViewHolder{
        @BindView(R.id.car_img)
        ShapedImageView carImg;
        @BindView(R.id.tv_auth_car_name)
        TextView tv_auth_car_name;
        @BindView(R.id.tv_car_status)
        FancyButton tv_car_status;

        public AuthCarHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
