/*
 * Builds a weibo row by inflating a fresh layout and collecting its child views into a new
 * WeiboHolder. It then passes the holder and the row's WeiboInfo to WeiboholderFactory, and the
 * handler it returns fills the views. No view or holder is reused between calls. When the factory
 * gives no handler, the row keeps the layout's own content.
 */
package com.teldarel.paodingche.support.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.bean.WeiboInfo;
import com.teldarel.paodingche.support.holder.WeiboHandler;
import com.teldarel.paodingche.support.holder.WeiboHolder;
import com.teldarel.paodingche.support.holder.WeiboholderFactory;
import com.teldarel.paodingche.ui.widget.LinkView;

import java.util.ArrayList;

public class WeiBoAdapter extends MyBaseAdapter<WeiboInfo> {

	private Activity mContext;

	public WeiBoAdapter(ArrayList<WeiboInfo> data, Activity context) {
		super(context, data);
		this.mContext = context;
	}

	/**
	 * 由工厂取得对应的处理器并更新子视图
	 * 
	 * @param weiboInfo1
	 * @param holder
	 */
	private void updateChildHolder(WeiboInfo weiboInfo1, WeiboHolder holder) {
		// The factory picks the handler from the activity, the item and the holder. A null result
		// leaves the row unfilled and raises no error.
		WeiboHandler childHandler = WeiboholderFactory.getWeiboHolder(mContext, weiboInfo1, holder);
		if (childHandler != null) {
			childHandler.updateChildHolder();
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created on every call and never stored as a tag, so convertView is ignored
		// and each row is rebuilt.
		final WeiboHolder holder = new WeiboHolder();
		View view = listContainer.inflate(R.layout.weibo_item, null);
		holder.gv_more_pics = (GridView) view.findViewById(R.id.gv_more_pics);
		holder.iv_weibo_user_img = ((ImageView) view.findViewById(R.id.iv_weibo_user_img));
		holder.tv_comment = ((TextView) view.findViewById(R.id.tv_comment));
		holder.tv_forward = ((TextView) view.findViewById(R.id.tv_forward));
		holder.tv_praise = ((TextView) view.findViewById(R.id.tv_praise));
		holder.tv_weibo_content = (LinkView) view.findViewById(R.id.tv_weibo_content);
		holder.tv_weibo_nickname = ((TextView) view.findViewById(R.id.tv_weibo_user_nickname));
		holder.tv_weibo_time_from = ((TextView) view.findViewById(R.id.tv_weibo_time_from));
		holder.iv_single_pic = (ImageView) view.findViewById(R.id.iv_single_pic);
		holder.tv_weibo_root_content = (LinkView) view.findViewById(R.id.tv_weibo_root_content);
		holder.ll_root_weibo_container = (LinearLayout) view.findViewById(R.id.ll_root_weibo_container);
		holder.ll_to_praise = (LinearLayout) view.findViewById(R.id.ll_to_praise);
		holder.ll_to_forwards = (LinearLayout) view.findViewById(R.id.ll_to_forwards);
		holder.ll_comment_weibo = (LinearLayout) view.findViewById(R.id.ll_comment_weibo);

		// All holder fields are assigned before the item is bound, so the handler always receives
		// a complete set of views.
		final WeiboInfo weiboInfo1 = listData.get(position);
		updateChildHolder(weiboInfo1, holder);
		return view;
	}

}
