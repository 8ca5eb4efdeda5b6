package com.teldarel.paodingche.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.CarChildInfo;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: ChildCarAdapter 
 * @Description: 车型子类列表
 *  
 */
public class ChildCarAdapter extends android.widget.BaseAdapter{

	/**
	 * This initial list is replaced by the constructor argument. A null data argument makes
	 * getCount throw.
	 */
	private List<CarChildInfo> carInfos = new ArrayList<CarChildInfo>();
	private Context mContext;
	
	public ChildCarAdapter(Context context, List<CarChildInfo> data) {
		// Keeps the caller's list by reference, so changes to it appear after
		// notifyDataSetChanged.
		carInfos = data;
		mContext = context;
	}

	@Override
	public int getCount() {
		return carInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return carInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position and is not tied to the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		holder = new ViewHolder();	
		CarChildInfo allCarInfo = carInfos.get(position);
		// A new row is inflated on every call and convertView is ignored.
		View view = LayoutInflater.from(mContext).inflate(R.layout.car_child_item, null);
		holder.car_img = (ImageView) view.findViewById(R.id.car_img);
		holder.car_name = (TextView) view.findViewById(R.id.tv_car_name);
		ImageLoader.getInstance().displayImage(allCarInfo.pic, holder.car_img, PdcApplication.getInstance().options);
		holder.car_name.setText(allCarInfo.name);

		return view;
	}
	
	
	public final static class ViewHolder{
		ImageView car_img;
		TextView car_name;
	}

}
