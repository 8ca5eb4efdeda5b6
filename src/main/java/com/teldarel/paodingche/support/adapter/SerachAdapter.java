/*
 * Shows search results that mix users, cars and topics in one RecyclerView. Each SerachInfo
 * carries an itemType, which getItemViewType returns. RecyclerView passes that type to
 * onCreateViewHolder to choose the layout and holder class. onBindViewHolder switches on the same
 * type again so that each cast matches the holder created for it.
 */
package com.teldarel.paodingche.support.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.SerachInfo;
import com.teldarel.paodingche.support.holderview.CarViewHolder;
import com.teldarel.paodingche.support.holderview.TopicHolderView;
import com.teldarel.paodingche.support.holderview.UserHolderView;
import com.teldarel.paodingche.utils.UITool;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索适配器
 */
public class SerachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<SerachInfo> serachInfos = new ArrayList<>();
	private Activity mActivity;

	/**
	 * These values must match the itemType stored in each SerachInfo. For example, itemType 1
	 * yields the car layout and a CarViewHolder.
	 */
	public class Type {
		public final static int TYPE_USER = 0;
		public final static int TYPE_CAR = 1;
		public final static int TYPE_TOPIC = 2;
	}

	public SerachAdapter(Activity context) {
		this.mActivity = context;
	}

	public void setList(List<SerachInfo> serachs) {
		// The list is kept by reference, and the whole list is redrawn.
		this.serachInfos = serachs;
		this.notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
		case Type.TYPE_USER:
			// The user holder receives the activity when it is built, while the car and topic
			// holders receive it at bind time.
			holder = new UserHolderView(mActivity,
					UITool.inflate(R.layout.serach_user_item, parent));
			break;

		case Type.TYPE_CAR:
			holder = new CarViewHolder(UITool.inflate(R.layout.serach_car_item,
					parent));
			break;
		case Type.TYPE_TOPIC:
			holder = new TopicHolderView(UITool.inflate(
					R.layout.serach_topic_item, parent));
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// RecyclerView reuses a holder only for items of the same view type, so the cast below
		// matches the holder class chosen at creation.
		int viewType = getItemViewType(position);
		SerachInfo info = serachInfos.get(position);
		switch (viewType) {
		case Type.TYPE_USER:
			((UserHolderView) holder).bindUserView(info);
			break;
		case Type.TYPE_CAR:
			((CarViewHolder) holder).bindCarView(mActivity, info);
			break;
		case Type.TYPE_TOPIC:
			((TopicHolderView) holder).bindTopicView(mActivity, info);
			break;
		}
	}

	@Override
	public int getItemCount() {
		return serachInfos.size();
	}

	@Override
	public int getItemViewType(int position) {
		return serachInfos.get(position).itemType;
	}

	public  SerachInfo getItem(int position){
		return serachInfos.get(position);
	}
}
