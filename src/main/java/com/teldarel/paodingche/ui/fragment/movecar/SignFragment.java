/*
 * Shows the audit state of a car passed in as AuthCarInfo and, when the car is not yet audited,
 * lets the user pick, crop and upload a picture with the car's brand, model, plate and id. Picking
 * goes through SelectPicAct (request 150), and its returned path is handed to ClipPictureActivity
 * (request 110). The cropped file name, joined to the application's image directory, replaces
 * protraitPath. sign then posts the fields to the car-detail endpoint, and a 200 status finishes
 * every activity through AppManager.
 */
package com.teldarel.paodingche.ui.fragment.movecar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.PdcApplication;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.AppManager;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.bean.AuthCarInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.crop.ClipPictureActivity;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.pic.SelectPicAct;
import com.teldarel.paodingche.ui.activity.pic.base.ImageLoader;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;

import java.io.File;
import java.util.HashMap;

public class SignFragment extends ABaseFragment {

	@ViewInject(id = R.id.actionbar_title, click = "back")
	TextView actionbar_title;

	@ViewInject(id = R.id.rl_take_pic_drive_book, click = "take_pic")
	RelativeLayout rl_take_pic_drive_book;

	@ViewInject(id = R.id.iv_drive_book)
	ImageView iv_drive_book;

	@ViewInject(id = R.id.iv_auth_status)
	ImageView iv_auth_status;

	@ViewInject(id = R.id.tv_save_car, click = "sign")
	TextView tv_save_car;

	private AuthCarInfo authCarInfo;
	private String	protraitPath = null;// 图片地址

	/**
	 * Stores the car under "auth_car_info" and onCreate reads it back, so the fragment must be
	 * built through this factory or getArguments() is null.
	 */
	public static ABaseFragment newInstance(AuthCarInfo carInfo) {
		SignFragment addCarFragment = new SignFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("auth_car_info", carInfo);
		addCarFragment.setArguments(bundle);
		return addCarFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		authCarInfo = (AuthCarInfo) getArguments().getSerializable("auth_car_info");
	}

	@Override
	protected int inflateContentView() {
		return R.layout.pdc_sign_car_fragment;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		actionbar_title.setText(R.string.title_sign_car);

		tv_save_car.setText(R.string.str_auth);

		// is_audit values "0" and "1" only change the status mark. Any other value, including
		// null, shows the stored picture and hides both the picker and the submit control.
		String status = authCarInfo.getIs_audit();
		if ("0".equals(status)) {
			iv_auth_status.setImageResource(R.drawable.uc_credentials_mark_not);
		} else if ("1".equals(status)) {
			iv_auth_status.setImageResource(R.drawable.uc_credentials_mark_ing);
		} else {
			PdcApplication.imgLoader.disImage(authCarInfo.getBg_pic(), iv_drive_book, PdcApplication.large_pic_options);
			rl_take_pic_drive_book.setVisibility(View.GONE);
			tv_save_car.setVisibility(View.GONE);
			iv_auth_status.setImageResource(R.drawable.uc_credentials_mark_down);
		}

	}

	public void back(View v) {
		getActivity().finish();
	}

	public void take_pic(View v) {
		Intent intent = new Intent(getActivity(), SelectPicAct.class);
		intent.putExtra("select_pic", 8);
		startActivityForResult(intent, 150);
	}

	public void sign(View v) {
		// protraitPath is set as soon as the picker returns, before cropping, so a cancelled crop
		// still leaves the uncropped path to upload.
		if (protraitPath == null) {
			Toast.makeText(getActivity(), "请上传图片", Toast.LENGTH_SHORT).show();
		} else {
			new PostCarDetailTask().execute();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the base handling, only RESULT_OK results are processed; anything else leaves
		// protraitPath unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 110:
				if (data != null) {
					// The crop result returns only a file name under "username", so the full path
					// is rebuilt from the application image directory and the uploaded file is the
					// cropped one.
					String fileName = data.getStringExtra("username");
					protraitPath = PdcApplication.getInstance().getImagePath() + fileName;
					// 获得单例对象
					ImageLoader mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
					mImageLoader.loadImage(PdcApplication.getInstance().getImagePath() + fileName, iv_drive_book);
				}
				break;
			case 150:
				if (data != null) {
					// The picked path is stored at once and handed to the cropper, whose result
					// comes back as request 110.
					protraitPath = data.getStringExtra("path");
					Intent intent = new Intent(getActivity(), ClipPictureActivity.class);
					intent.putExtra("path", protraitPath);
					startActivityForResult(intent, 110);
				}
				break;
			default:
				break;
			}
		}
	}
	
	// 上传车辆认证详情
	class PostCarDetailTask extends WorkTask<Void, Void, String[]> {

		@Override
		protected void onPrepare() {
			super.onPrepare();
			pd.show();
			pd.setContentView(pd_view);
			progress_title.setText("保存中...");
		}

		/**
		 * Sends the car ids from authCarInfo unchanged, along with the token; pic_byte is added
		 * only when a path exists, which sign already requires.
		 */
		@Override
		public String[] workInBackground(Void... params) throws TaskException {
			String[] ss = null;
			HashMap<String, Object> carParms = new HashMap<String, Object>();
			carParms.put("app_key", AppConfig.KEY);
			carParms.put("access_token", ActivityHelper.getShareData("access_token", null));
			carParms.put("chepinpai", authCarInfo.getCarbrand_id()); // 汽车品牌ID
			carParms.put("chexinhao", authCarInfo.getCartype_id()); // 汽车型号ID
			carParms.put("chepaihao", authCarInfo.getCarnumber()); // 汽车车牌号
			carParms.put("cheid", authCarInfo.getCarid());// 汽车ID
			if (protraitPath != null) {
				carParms.put("pic_byte", new File(protraitPath));// 汽车图片
			}
			// Exceptions are swallowed, so a failed post returns null and onSuccess shows a failure message.
			try {
				ss = NetUtil.postImgRequest2(URLs.POST_CAR_DETAIL, carParms, getActivity());
			} catch (Exception e) {
			}
			return ss;
		}

		/**
		 * Only a first element that parses to 200 counts as success; all activities are then
		 * closed through AppManager, not just this one.
		 */
		@Override
		protected void onSuccess(String[] result) {
			super.onSuccess(result);
			pd.cancel();
			if (result != null && Integer.parseInt(result[0]) == 200) {
				Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
				AppManager.getAppManager().finishAllActivity();
			} else {
				Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
