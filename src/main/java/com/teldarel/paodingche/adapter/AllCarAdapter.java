/*
 * Shows car brand entries in a list, each with a Glide-loaded image and a name, and shows a letter
 * header only on the first entry of each initial-letter group. onBindViewHolder asks
 * getSectionForPosition for the row's upper-cased first-letter char code, then
 * getPositionForSection scans from the top for the first row with that code. The header shows only
 * when the two positions match, so each letter gets one header only when its entries sit next to
 * each other.
 */
package com.teldarel.paodingche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.CarParentInfo;

import java.util.ArrayList;

/** 
 * @ClassName: AllCarAdapter 
 * @Description: 车型父类列表
 *  
 */
public class AllCarAdapter extends BaseHolderAdapter<AllCarAdapter.AllCarHolder, CarParentInfo> implements SectionIndexer{

	public AllCarAdapter(Context context, ArrayList<CarParentInfo> data) {
		super(context, data);
	}

	/**
	 * Replaces the brands shown; the list must be sorted by sortLetters.
	 */
	public void addNews(ArrayList<CarParentInfo> data) {
		setDatas(data);
	}

	@Override
	public AllCarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new AllCarHolder(inflate(R.layout.car_parent_item, parent));
	}

	@Override
	public void onBindViewHolder(AllCarHolder holder, int position) {
		CarParentInfo allCarInfo = getDatas().get(position);
		
		final int section = getSectionForPosition(position);

		// Example: rows with sortLetters "A", "B", "B" give sections 65, 66, 66; the scan for 66
		// returns 1, so row 1 shows "B" and row 2 hides its header.
		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(allCarInfo.sortLetters);

		} else {
			// A bound holder may still show a header from an earlier row, so it is hidden
			// explicitly rather than left as it was.
			holder.tvLetter.setVisibility(View.GONE);
		}

		Glide.with(mContext).load(allCarInfo.pic).placeholder(R.mipmap.default_list_item).into(holder.car_img);
		holder.tv_car_name.setText(allCarInfo.name);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the raw char code of the first letter; for example, "A" gives 65. It is
		// upper-cased, as in getPositionForSection. An empty sortLetters throws.
		return getDatas().get(position).sortLetters.toUpperCase().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan on every call, so binding each row costs time in proportion to the list
		// size; -1 comes back when no row starts with that letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = getDatas().get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}


	@Override
	public Object[] getSections() {
		return null;
	}
	
	class AllCarHolder extends ViewHolder{
		@BindView(R.id.tv_letter)
		TextView tvLetter;
		@BindView(R.id.car_img)
		ImageView car_img;
		@BindView(R.id.tv_car_name)
		TextView tv_car_name;

		AllCarHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}	
	
}
