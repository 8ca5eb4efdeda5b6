/*
 * Lists CarItem rows through the shared BaseAdapter, giving each row an AuthcarView to inflate and
 * fill.
 */
package com.teldarel.paodingche.support.adapter;

import android.app.Activity;

import com.teldarel.paodingche.support.bean.CarItem;

import java.util.ArrayList;

public class AuhCarListAdapter extends BaseAdapter<CarItem>{

	/**
	 * Takes the data first and the context second, and passes them to the parent in the reverse
	 * order.
	 */
	public AuhCarListAdapter(ArrayList<CarItem> datas, Activity context) {
		super(context, datas);
	}

	@Override
	protected AbstractItemView<CarItem> newItemView() {
		return new AuthcarView();
	}
	

}
