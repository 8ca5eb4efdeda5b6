/*
 * Shows child car models as rows of an image and a name. A holder is created per row from
 * car_child_item. Then onBindViewHolder takes the item at that position from the base adapter's
 * data and fills the holder's two views. Rows carry no letter headers.
 */
package com.teldarel.paodingche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.CarChildInfo;

import java.util.ArrayList;

/** 
 * @ClassName: ChildCarAdapter 
 * @Description: 车型子类列表
 *  
 */
public class ChildCarAdapter extends BaseHolderAdapter<ChildCarAdapter.ChlidHolder, CarChildInfo>{

	public ChildCarAdapter(Context context, ArrayList<CarChildInfo> data) {
		// Keeps the caller's list by reference, so changes to it appear after
		// notifyDataSetChanged.
		super(context, data);
	}

	@Override
	public ChlidHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ChlidHolder(inflate(R.layout.car_child_item, parent));
	}

	@Override
	public void onBindViewHolder(ChlidHolder holder, int position) {
		CarChildInfo allCarInfo = getDatas().get(position);
		// The placeholder image stays in the row until the image from pic loads.
		Glide.with(mContext).load(allCarInfo.pic).placeholder(R.mipmap.default_list_item).into(holder.car_img);
		holder.tv_car_name.setText(allCarInfo.name);
	}
	
	
	/**
	 * Holds the two row views so binding does not look them up again each time.
	 */
	class ChlidHolder extends ViewHolder{
		@BindView(R.id.car_img)
		ImageView car_img;
		@BindView(R.id.tv_car_name)
		TextView tv_car_name;

		ChlidHolder(View view) {
			super(view);
			// Fills the @BindView fields from the inflated row. Without this they stay null when
			// onBindViewHolder uses them.
			ButterKnife.bind(this, view);
		}
	}

}
