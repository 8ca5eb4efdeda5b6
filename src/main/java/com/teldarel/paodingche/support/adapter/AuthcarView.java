/*
 * Fills one row of the car list: the image through ImageLoader with the app's user image options,
 * the car number, and a status label. Its annotated fields are filled when BaseAdapter calls
 * bindingView once for each inflated row.
 */
package com.teldarel.paodingche.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.AppConfig;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.bean.CarItem;

class AuthcarView extends BaseAdapter.AbstractItemView<CarItem>{
	
	@ViewInject(id=R.id.car_img)
	ImageView pic;
	
	@ViewInject(id=R.id.tv_auth_car_name)
	TextView num;
	
	@ViewInject(id=R.id.tv_car_status)
	TextView status;
	
	@Override
	public void bindingData(View convertView, CarItem listData) {
		ImageLoader.getInstance().displayImage(listData.face_pic, pic, PdcApplication.getInstance().userImgOptions);
		num.setText(listData.carnumber);
		// is_audit is parsed as an int and used as an index into REVIEW_STATUS, so a non-numeric
		// or out-of-range value throws.
		status.setText(AppConfig.REVIEW_STATUS[Integer.parseInt(listData.is_audit)]);
	}

	@Override
	public int inflateViewId() {
		return R.layout.auth_car_item;
	}
	
}
