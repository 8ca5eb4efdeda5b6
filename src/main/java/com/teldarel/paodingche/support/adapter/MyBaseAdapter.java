/*
 * Base for ListView-style adapters that hold a list of items; subclasses supply getView. The
 * constructor copies the given list, or starts empty on null. addNews swaps the contents in place
 * without notifying the view, while clear notifies only when something was actually removed.
 */
package com.teldarel.paodingche.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Filter;

import java.util.ArrayList;

public abstract class MyBaseAdapter<T> extends android.widget.BaseAdapter {
	 protected Context context;
	 protected ArrayList<T> listData;
	 protected LayoutInflater listContainer;
	 protected int itemViewResource;
	 protected boolean isLinkViewClick = false;

	    public MyBaseAdapter(Context context, ArrayList<T> listData) {
			this.context = context;
			this.listContainer = LayoutInflater.from(context);
			if (listData == null) {
				this.listData = new ArrayList<T>();
			} else {
				// Copying the list means later changes to the caller's list don't reach the
				// adapter, and the reverse also holds.
				this.listData = new ArrayList<T>(listData);
			}
		}

	    // 用新数据替换原有数据
	    public void addNews(ArrayList<T> newNewss) {
	        if (listData.size() > 0) {
	            listData.clear();
	        }
	        // No notifyDataSetChanged is called here, so the caller must call it for the list view
	        // to redraw.
	        listData.addAll(newNewss);
	    }

		public ArrayList<T> getNewss() {
			return listData;
		}

		public boolean isLinkViewClick() {
			return isLinkViewClick;
		}

		public void setLinkViewClick(boolean isLinkViewClick) {
			this.isLinkViewClick = isLinkViewClick;
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public T getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	public void clear() {
		// An already-empty list triggers no redraw.
		if (listData != null && !listData.isEmpty()) {
			listData.clear();
			notifyDataSetChanged();
		}
	}

	public Filter getFilter() {
		return null;
	}

}
