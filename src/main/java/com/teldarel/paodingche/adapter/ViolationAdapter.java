/*
 * Binds the user's cars and their violation totals into a RecyclerView. Each row loads the car
 * picture with Glide and shows the plate, a car-type label, the fine and the points. It then wires
 * three click targets, and all of them go through click to the single listener set by
 * setClicklistener. The listeners are rebuilt on every bind and capture the CarInfo of that
 * position, so a recycled row reports its current car.
 */
package com.teldarel.paodingche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.CarInfo;

import java.util.ArrayList;

/**
 * The cars of the violation lookup with their totals (ViolationMainFragment). The list passed in is
 * kept, not copied. A tap on a row reports type 0, its edit button type 1 and its delete button
 * type 2 to the listener.
 */
public class ViolationAdapter extends RecyclerView.Adapter<ViolationAdapter.ViolationHolder> {

    private final Context mContext;
    private final ArrayList<CarInfo> cars;
    /**
     * While this is null, taps are ignored; it can be set or replaced at any time, because click
     * reads it on each tap.
     */
    private VoilationClickLisnter clickListener;

    public ViolationAdapter(Context context, ArrayList<CarInfo> cars) {
        this.mContext = context;
        this.cars = cars;
    }

    public void setClicklistener(VoilationClickLisnter listener) {
        this.clickListener = listener;
    }

    @Override
    public ViolationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_violation_layout, parent, false);
        return new ViolationHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViolationHolder holder, int position) {
        final CarInfo info = cars.get(position);
        Glide.with(mContext).load(info.face_url).placeholder(R.mipmap.default_list_item)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivCarImg);
        holder.tvCarName.setText(info.wzcarnumber);
        // Only the exact category "02" shows 小型车; any other value, null included, shows 大型车.
        holder.tvCarType.setText("02".equals(info.wzcategory) ? "小型车" : "大型车");
        // The fine always gets a leading minus, so a total of "150" shows "-150".
        holder.tvMoney.setText("-" + info.wztotalmoney);
        // A total of "0" points shows as "0", any other as a deduction.
        if ("0".equals(info.wzbntotalfen)) {
            holder.tvPoint.setText("0");
        } else {
            holder.tvPoint.setText("-" + info.wzbntotalfen);
        }
        // Type 0 belongs to the whole row; the edit and delete buttons have their own listeners,
        // so a tap on them reports 1 or 2 instead of 0.
        holder.itemView.setOnClickListener(v -> click(info, 0));
        holder.tvEdit.setOnClickListener(v -> click(info, 1));
        holder.tvDelete.setOnClickListener(v -> click(info, 2));
    }

    private void click(CarInfo info, int type) {
        if (clickListener != null) {
            clickListener.click(info, type);
        }
    }

    @Override
    public int getItemCount() {
        // The kept list is read directly, so a caller that adds or removes cars must notify the
        // adapter itself.
        return cars.size();
    }

    static class ViolationHolder extends RecyclerView.ViewHolder {
        final ImageView ivCarImg;
        final TextView tvCarName;
        final TextView tvCarType;
        final TextView tvMoney;
        final TextView tvPoint;
        final TextView tvEdit;
        final TextView tvDelete;

        /**
         * Child views are looked up once per holder and then reused across binds.
         */
        ViolationHolder(View itemView) {
            super(itemView);
            ivCarImg = (ImageView) itemView.findViewById(R.id.iv_violation_car_img);
            tvCarName = (TextView) itemView.findViewById(R.id.tv_car_name);
            tvCarType = (TextView) itemView.findViewById(R.id.tv_violation_car_type);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_violation_main_money);
            tvPoint = (TextView) itemView.findViewById(R.id.tv_violation_main_ponit);
            tvEdit = (TextView) itemView.findViewById(R.id.tv_edit_violation);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete_violation);
        }
    }

    /**
     * type 0 opens the car's violations, 1 edits the car, 2 deletes it.
     */
    public interface VoilationClickLisnter {
        void click(CarInfo carInfo, int type);
    }
}
