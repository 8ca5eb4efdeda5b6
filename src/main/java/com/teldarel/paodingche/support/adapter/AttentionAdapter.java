/*
 * Builds one row per followed user: the avatar is loaded through BitmapLoader, and the nickname,
 * gender icon and signature are filled in. Each row also has a cancel-follow button that opens a
 * confirmation dialog. Rows come from the inherited listContainer inflater and listData list.
 */
package com.teldarel.paodingche.support.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.support.bean.AttentionInfo;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;
import com.teldarel.paodingche.ui.widget.CircleImageView;

import java.util.ArrayList;

public class AttentionAdapter extends MyBaseAdapter<AttentionInfo> {
	private Context mContext;

	public AttentionAdapter(Context context, ArrayList<AttentionInfo> data) {
		super(context, data);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so each row is built
		// from scratch and no holder is kept.
		View v = listContainer.inflate(R.layout.attention_item, null);
		final AttentionInfo data = listData.get(position);
		CircleImageView attention_img = (CircleImageView) v
				.findViewById(R.id.attention_img);
		TextView tv_att_name = (TextView) v.findViewById(R.id.tv_att_name);
		ImageView iv_atten_gender = (ImageView) v
				.findViewById(R.id.iv_atten_gender);
		TextView tv_att_car_type = (TextView) v
				.findViewById(R.id.tv_att_car_type);
		TextView tv_att_signure = (TextView) v
				.findViewById(R.id.tv_att_signure);
		ImageView btn_cancle_attention = (ImageView) v
				.findViewById(R.id.btn_cancle_attention);

		// The owner passed here always answers true to canDisplay; the image goes to attention_img
		// with the user photo config.
		BitmapLoader.getInstance().display(new BitmapOwner() {

			@Override
			public boolean canDisplay() {
				return true;
			}
		}, data.getFace(), attention_img, ImageConfigUtils.getUserPhotoConfig());
		tv_att_name.setText(data.getNickname());
		// Gender 1 shows the male icon and 2 the female icon. Any other value sets no image, so
		// the layout's own source shows, since the view is always newly inflated.
		if (data.getGender() == 1) {
			iv_atten_gender.setImageResource(R.drawable.list_male);
		} else if (data.getGender() == 2) {
			iv_atten_gender.setImageResource(R.drawable.list_female);
		}
		tv_att_signure.setText(data.getSignature());
		// The dialog's negative button has a null listener, so that button only closes the dialog.
		btn_cancle_attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialogWrapper.Builder(mContext)
						.setTitle(R.string.remind)
						.setMessage(R.string.dia_cancle_remind)
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {

									}
								}).show();

			}
		});
		return v;
	}

}
