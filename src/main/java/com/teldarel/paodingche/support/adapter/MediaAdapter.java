/*
 * Shows a grid of local images from which the user picks up to nine. The adapter keeps a list of
 * checked paths, and each cell's activated state shows whether its path is in that list. Clicks
 * are not toggled here: they go to the Callback, and setItemChecked changes the list. It then
 * refreshes only the matching cell with the ACTIVATION_UPDATE payload, which the three-argument
 * onBindViewHolder handles by updating activation without reloading the image. The submit button's
 * label tracks the checked count.
 */
package com.teldarel.paodingche.support.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.bean.ImageItem;
import com.teldarel.paodingche.support.bitmaploader.utils.Utils;
import com.teldarel.paodingche.support.localimgloader.ThumbnailImageView;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

	
	private ArrayList<ImageItem> adapterImgs = new ArrayList<ImageItem>();  //图片集合
	private Callback mCallback;
	private ArrayList<String> mCheckedPaths;
	/**
	 * This is the payload tag passed to notifyItemChanged. It marks a rebind that only
	 * re-evaluates the checked state.
	 */
	private static final int ACTIVATION_UPDATE = -42;
	private int mDefaultImageBackground;
	private Button submit;
	private Context ct;

	public MediaAdapter(Context mContext, Callback callback ,Button btn_choose_complite) {
		ct = mContext;
		mCallback = callback;
		submit = btn_choose_complite;
		mCheckedPaths = new ArrayList<String>();
		// The theme colour is resolved once here and reused as the placeholder background of every
		// cell.
		mDefaultImageBackground = Utils.resolveColor(mContext,	R.attr.default_image_background);
	}
	
	/*设置数据源*/
	public void setData(ArrayList<ImageItem> items) {
		// The list is kept by reference, not copied.
		adapterImgs = items;
		notifyDataSetChanged();
	}

	public void setItemChecked(ImageItem entry) { 
		// A path is added only when fewer than nine are checked and it isn't already present.
		// Unchecking a present path is handled by the next branch. For example, with nine checked,
		// tapping an unchecked image shows the toast, while tapping a checked one removes it and
		// leaves eight.
		if(mCheckedPaths.size() < 9 && !mCheckedPaths.contains(entry.path)){
			if(!mCheckedPaths.contains(entry.path)){
				mCheckedPaths.add(entry.path);
			}else{
				mCheckedPaths.remove(entry.path);
			}
			// Only the first cell whose path matches is redrawn, and cells with a null path are
			// skipped. If no cell matches, the checked list still changes but nothing is redrawn.
			for(int i = 0 ;i < adapterImgs.size() ; i++ ){
				if(adapterImgs.get(i).path != null && adapterImgs.get(i).path.equals(entry.path)){
					notifyItemChanged(i, ACTIVATION_UPDATE);
					break;
				}
			}
		}else if(mCheckedPaths.size() <= 9 && mCheckedPaths.contains(entry.path)){
			mCheckedPaths.remove(entry.path);
			for(int i = 0 ;i < adapterImgs.size() ; i++ ){
				if(adapterImgs.get(i).path != null &&  adapterImgs.get(i).path.equals(entry.path)){
					notifyItemChanged(i, ACTIVATION_UPDATE);
					break;
				}
			}
		}else{
			Toast.makeText(ct, "最多选择9张", Toast.LENGTH_SHORT).show();
		}
		// The label is updated in every branch. For example, it reads 完成3/9 after three picks.
		submit.setText("完成" + mCheckedPaths.size() + "/9");
	}

	/**
	 * This returns the live list, so a caller's changes alter the adapter's selection directly.
	 */
	public ArrayList<String> getmCheckedPaths() {
		return mCheckedPaths;
	}

	/**
	 * The list is replaced by reference, and no cell is redrawn here.
	 */
	public void setmCheckedPaths(ArrayList<String> mCheckedPaths) {
		this.mCheckedPaths = mCheckedPaths;
	}

	public void clearChecked(){
		// The refreshes are only queued. The rebinds run after the clear below, so they read the
		// emptied list and show those cells unchecked. The inner break stops at the first path
		// matching a cell.
		for(int i = 0 ;i < adapterImgs.size() ; i++ ){
			for(String b : mCheckedPaths){
				if(adapterImgs.get(i).path != null && adapterImgs.get(i).path.equals(b)){
					notifyItemChanged(i, ACTIVATION_UPDATE);
					break;  //找到一个就应该去找下一个
				}
			}
		}
		mCheckedPaths.clear();
		
	}

	public interface Callback {
		void onItemClick(int position, View view, ImageItem item, boolean isChecked);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public final View view;
		public final ThumbnailImageView image;
		public final View imageProgress;

		public ViewHolder(View v) {
			super(v);
			view = v;
			image = (ThumbnailImageView) v.findViewById(R.id.image);
			imageProgress = v.findViewById(R.id.imageProgress);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int layoutRes = R.layout.grid_item_picture;
		View v = LayoutInflater.from(ct).inflate(layoutRes, parent, false);
		return new ViewHolder(v);
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) { 
		// With no payload, RecyclerView's default forwards to the two-argument bind for a full
		// bind.
		if(payloads.isEmpty()){
			super.onBindViewHolder(holder, position, payloads);	
		}else if (payloads.contains(ACTIVATION_UPDATE)) {  //只刷新选中状态
			// Only the activated state is refreshed, which avoids reloading the thumbnail.
			holder.view.setActivated(mCheckedPaths.contains(adapterImgs.get(position).path));
		}
	}
	
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final ImageItem entry = adapterImgs.get(position);
		holder.view.setActivated(mCheckedPaths.contains(entry.path)); //已选中的图片就勾选，否则不选中
		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The holder's current position is read at click time, because the captured
				// position can be stale after items move. NO_POSITION means the holder is no
				// longer bound to an item.
				int index = holder.getAdapterPosition();
				if (index != RecyclerView.NO_POSITION) {
					mCallback.onItemClick(index, v, adapterImgs.get(index), false);
				}
			}
		});
		holder.image.setBackgroundColor(mDefaultImageBackground); //默认背景颜色
		// The transition name uses the bind position, giving for example view_4 for position 4.
		ViewCompat.setTransitionName(holder.image, "view_" + position);
		// The progress view is handed to the thumbnail view along with the path.
		holder.image.load(entry.path, holder.imageProgress);
	}

	@Override
	public int getItemCount() {
		return adapterImgs.size();
	}
}
