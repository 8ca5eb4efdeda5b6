package com.teldarel.paodingche.support.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.teldarel.paodingche.support.Inject.InjectUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the old list adapter: each row is drawn by an AbstractItemView made by
 * newItemView(), which inflates its layout once, has its ViewInject fields filled and then binds
 * the row's item.
 */
public abstract class ABaseAdapter<T extends Serializable> extends android.widget.BaseAdapter {

	private ArrayList<T> datas;
	private final Activity context;

	public ABaseAdapter(ArrayList<T> datas, Activity context) {
		this.datas = datas == null ? new ArrayList<T>() : datas;
		this.context = context;
	}

	protected abstract AbstractItemView<T> newItemView();

	public Activity getContext() {
		return context;
	}

	public ArrayList<T> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<T> datas) {
		this.datas = datas == null ? new ArrayList<T>() : datas;
	}

	public void addItems(List<T> items) {
		if (items != null) {
			datas.addAll(items);
		}
	}

	public void addItemsAtFront(List<T> items) {
		if (items != null) {
			datas.addAll(0, items);
		}
	}

	public void clear() {
		datas.clear();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		AbstractItemView<T> itemView;
		if (convertView == null || !(convertView.getTag() instanceof AbstractItemView)) {
			itemView = newItemView();
			convertView = View.inflate(context, itemView.inflateViewId(), null);
			itemView.bindingView(convertView);
			convertView.setTag(itemView);
		} else {
			itemView = (AbstractItemView<T>) convertView.getTag();
		}
		itemView.position = position;
		itemView.size = datas.size();
		itemView.updateConvertView(getItem(position), convertView, position);
		return convertView;
	}

	/**
	 * One row's view: its layout, its ViewInject fields and how an item is shown in it.
	 */
	public abstract static class AbstractItemView<T> {

		private int position;
		private int size;

		public abstract int inflateViewId();

		/** Fills the ViewInject fields of this item view from the row's views. */
		public void bindingView(View convertView) {
			InjectUtility.initInjectedView(this, convertView);
		}

		public abstract void bindingData(View convertView, T data);

		public void updateConvertView(T data, View convertView, int position) {
			bindingData(convertView, data);
		}

		public int getPosition() {
			return position;
		}

		public int getSize() {
			return size;
		}
	}
}
