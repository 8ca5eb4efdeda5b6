package com.teldarel.paodingche.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.bean.CarParentInfo;

import java.util.ArrayList;

/** 
 * @ClassName: AllCarAdapter 
 * @Description: 车型父类列表
 *  
 */
public class AllCarAdapter extends MyBaseAdapter<CarParentInfo> implements SectionIndexer{

	public AllCarAdapter(Context context, ArrayList<CarParentInfo> data) {
		super(context, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored.
		ViewHolder holder = null;
		
		holder = new ViewHolder();	
		CarParentInfo allCarInfo = listData.get(position);
		
		View view = listContainer.inflate(R.layout.car_parent_item, null);
		holder.tvLetter = (TextView) view.findViewById(R.id.tv_letter);
		holder.car_img = (ImageView) view.findViewById(R.id.car_img);
		holder.car_name = (TextView) view.findViewById(R.id.tv_car_name);
		
		// A section is the first character of sortLetters. The letter header shows only on the
		// first item of its section, so the list must be sorted by sortLetters for the headers to
		// group correctly.
		final int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(allCarInfo.sortLetters);

		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(allCarInfo.pic, holder.car_img, PdcApplication.getInstance().options);
		holder.car_name.setText(allCarInfo.name);

		return view;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the raw char code of the first letter; for example, "A" gives 65. There is no
		// upper-casing here, unlike getPositionForSection. An empty sortLetters throws.
		return listData.get(position).sortLetters.charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan over all items. Returns -1 when no item starts with that character.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = listData.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}


	@Override
	public Object[] getSections() {
		// No section label array is provided.
		return null;
	}
	
	public final static class ViewHolder{
		TextView tvLetter;
		ImageView car_img;
		TextView car_name;
	}	
	
}
