/*
 * Shows hot-topic tags in a list. The adapter hands out a HotView for each row, which inflates
 * hot_lable_item and writes the tag's name into its one TextView.
 */
package com.teldarel.paodingche.support.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.bean.HotTagInfo;

import java.util.ArrayList;

/**
 * 热词标签类
 */
public class HotLableAdapter extends BaseAdapter<HotTagInfo> {
	
	public HotLableAdapter(Context context, ArrayList<HotTagInfo> datas) {
		super(context, datas);
	}

	@Override
	protected AbstractItemView<HotTagInfo> newItemView() {
		return new HotView();
	}

	class HotView extends AbstractItemView<HotTagInfo> {
		 
		@ViewInject(id = R.id.tv_friend_hot_lable)
		TextView tv_friend_hot_lable;

		@Override
		public int inflateViewId() {
			return R.layout.hot_lable_item;
		}

		@Override
		public void bindingData(View convertView, HotTagInfo data) {
			// The name is wrapped in HTML so that Html.fromHtml renders it bold and blue between
			// plain '#' marks. For example, the name car is shown as #car#.
			String tmp="#<font color='blue'><b>"+data.name+"</b></font>#";
			tv_friend_hot_lable.setText(Html.fromHtml(tmp));
		}
	}
}
