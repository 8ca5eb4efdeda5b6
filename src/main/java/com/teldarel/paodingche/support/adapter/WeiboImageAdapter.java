/*
 * Supplies one image cell per WeiboImgInfo, loading each image into the cell's ImageView through
 * BitmapLoader with the user photo config. A cell handed back as convertView is reused; otherwise
 * a new one is inflated from image_item.
 */
package com.teldarel.paodingche.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.support.bean.WeiboImgInfo;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;

import java.util.List;

public class WeiboImageAdapter extends BaseAdapter {

	private List<WeiboImgInfo> weiboImgInfos;
	private Context context;

	public WeiboImageAdapter(Context mContext, List<WeiboImgInfo> imgInfos) {
		this.weiboImgInfos = imgInfos;
		this.context = mContext;
	}

	@Override
	public int getCount() {
		// The count follows the list passed to the constructor, which is held by reference, so
		// later changes to it show after the adapter is notified.
		return weiboImgInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return weiboImgInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 显示
		View view = convertView;
		// A recycled convertView is given the image of its new position.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.image_item, null);
		}
		// The image view is looked up on every call, because no holder is stored in the tag.
		ImageView item_Img = ((ImageView) view.findViewById(R.id.iv_weibo_image_item));
		// The owner passed here always answers true to canDisplay.
		BitmapLoader.getInstance().display(new BitmapOwner() {

			@Override
			public boolean canDisplay() {
				return true;
			}
		}, weiboImgInfos.get(position).getImage(), item_Img, ImageConfigUtils.getUserPhotoConfig());
		return view;
	}
}
