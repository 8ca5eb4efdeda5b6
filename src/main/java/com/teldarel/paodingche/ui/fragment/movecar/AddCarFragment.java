/*
 * Lets the user add a new car or edit an existing one, then posts it to the server. The plate is
 * built from three parts: a place character and a letter, both chosen from popups, and the rest,
 * which is typed. The car series comes from ChooseAllCasrsAct, and a photo is picked and then
 * cropped. onActivityResult fills parentId, childId and protraitPath. save validates the plate and
 * starts PostCarDetailTask, which reads those fields and posts them. When newInstance receives an
 * AuthCarInfo, layoutInit fills the form from it and locks the plate fields.
 */
package com.teldarel.paodingche.ui.fragment.movecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.teldarel.paodingche.ui.activity.aboutcar.ChooseAllCasrsAct;
import com.teldarel.paodingche.ui.activity.common.PublicAct;
import com.teldarel.paodingche.ui.activity.pic.SelectPicAct;
import com.teldarel.paodingche.ui.activity.pic.base.ImageLoader;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.widget.pop.ChooseCarPPopWindows;
import com.teldarel.paodingche.ui.widget.pop.ChooseStrPPopWindows;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCarFragment extends ABaseFragment{

	
	
	
	//车牌地点
	@ViewInject(id = R.id.tv_choose_place,click = "check_palce")
	TextView tv_choose_place;
	
	//车牌区域
	@ViewInject(id = R.id.tv_choose_number_str,click = "check_str")
	TextView tv_choose_number_str;
	
	//车牌号
	@ViewInject(id = R.id.et_sign_car_num)
	EditText et_sign_car_num;
	
	//检验车牌
	@ViewInject(id = R.id.tv_check_car_sign,click = "to_sign")
	TextView tv_check_car_sign;
	
	@ViewInject(id = R.id.tv_check_car_type,click = "check_car_type")
	TextView tv_check_car_type;
	
	@ViewInject(id = R.id.tv_save_car,click = "save")
	TextView tv_save_car;
	
	
	
	/**
	 * Plate rule of exactly seven characters: one CJK ideograph, one Latin letter, four letters,
	 * digits or underscores, then one letter, digit, underscore or CJK ideograph. For example
	 * "京A12345" matches, while "京A1234" (six characters) and "京112345" (digit in second place) do
	 * not.
	 */
	Pattern pa_tel = Pattern.compile("^[\u4e00-\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\u4e00-\u9fa5]$");
	
	/**
	 * Non-null means an existing car is being edited. In that case the plate widgets are locked
	 * and the save request also carries cheid.
	 */
	private AuthCarInfo authCarInfo;
	/**
	 * Brand and type ids of the chosen series. They come from authCarInfo or from the series
	 * picker's "upid" and "id" extras, and are sent as chepinpai and chexinhao.
	 */
	private String parentId;
	private String childId;

	/**
	 * Starts as the picker's raw path, then is replaced by the cropped file path. When non-null it
	 * is uploaded as a File under carbgpic.
	 */
	private String protraitPath = null;
	
	
	   /**
	    * Passing null yields the empty add form, because the argument is read back in onCreate and
	    * checked in layoutInit.
	    */
	   public static ABaseFragment newInstance(AuthCarInfo authCarInfo) {
			AddCarFragment fragment = new AddCarFragment();
			Bundle bundle = new Bundle();
		    bundle.putSerializable("auth_car_info", authCarInfo);
			fragment.setArguments(bundle);
			return fragment;
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		authCarInfo = (AuthCarInfo) getArguments().getSerializable("auth_car_info");
		
	}
	
	@ViewInject(click = "take_pic",id = R.id.iv_add_car_pic)
	ImageView iv_add_car_pic;
	
	@ViewInject(click = "back",id = R.id.actionbar_title)
	TextView actionbar_title;
	
	@Override
	protected int inflateContentView() {
		return R.layout.pdc_add_car_fragment;
	}
	
	
	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		// Splits the stored plate by position: "京A12345" gives place "京", letter "A" and typed
		// part "12345". The plate widgets are then disabled so only series and photo can change.
		if(authCarInfo!=null){
			tv_choose_number_str.setClickable(false);
			tv_choose_place.setClickable(false);
			et_sign_car_num.setEnabled(false);
			String carPlace = authCarInfo.getCarnumber().substring(0,1);
			tv_choose_place.setText(carPlace);
			String carStr = authCarInfo.getCarnumber().substring(1,2);
			tv_choose_number_str.setText(carStr);
			String cardNum = authCarInfo.getCarnumber().substring(2,authCarInfo.getCarnumber().length());
			et_sign_car_num.setText(cardNum);
			tv_check_car_type.setText(authCarInfo.getCarname());
			
			// is_audit is parsed as an integer and used as an index into AppConfig.REVIEW_STATUS
			// to label the check button.
			tv_check_car_sign.setText(AppConfig.REVIEW_STATUS[Integer.parseInt(authCarInfo.getIs_audit())]);
			parentId = authCarInfo.getCarbrand_id();
			childId = authCarInfo.getCartype_id();
			PdcApplication.imgLoader.disImage(authCarInfo.getBg_pic(), iv_add_car_pic, PdcApplication.large_pic_options);
		}
	}


	private void hideKeyboard() {
		// Acts only when the window's soft input mode is not state-hidden and some view has focus,
		// because the window token is taken from the focused view.
		if(getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if(getActivity().getCurrentFocus()!=null)
				manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public void back(View v){
		getActivity().finish();
	}
	
	/**
	 * 
	 * 图片相关
	 *
	 */
	public void take_pic(View v){
		final Intent intent = new Intent(getActivity(),SelectPicAct.class);
		 // Request code 150 sends the picked path into the crop step in onActivityResult.
		 intent.putExtra("select_pic", 8);
		 startActivityForResult(intent, 150);
	}
	
	/**
	 * 选择车型
	 * @param v
	 */
	public void check_car_type(View v){
		Intent intent = new Intent(getActivity(),ChooseAllCasrsAct.class);
		 // The chosen series comes back through the requestCode 140 block in onActivityResult.
		 startActivityForResult(intent, 140);
	}
	
	/**
	 * 选择车牌地点
	 * @param v
	 */
	public void check_palce(View v){
		// Closes the keyboard before the place popup opens under its anchor view; the picked name
		// replaces the place text.
		hideKeyboard();
		new ChooseCarPPopWindows(getActivity(), findViewById(R.id.tv_choose_place), new ChooseCarPPopWindows.ChoosePPopCallBack() {
			@Override
			public void firstButton(String name) {
				tv_choose_place.setText(name);
			}

		});
	}
	
	/**
	 * 选择汉字
	 * @param v
	 */
	public void check_str(View v){
		hideKeyboard();
		 new ChooseStrPPopWindows(getActivity(), findViewById(R.id.tv_choose_number_str), new ChooseStrPPopWindows.ChooseStrPPopCallBack() {
				@Override
				public void firstButton(String name) {
					tv_choose_number_str.setText(name);
				}

			});
	}
	
	/**
	 * 车辆认证
	 * @param v
	 */
	public void to_sign(View v){
		// In add mode authCarInfo is null, and that null is what gets passed on.
		PublicAct.launch(getActivity(), 520,authCarInfo);
	}
	
	public void save(View v){
		// Built the same way as the chepaihao value that PostCarDetailTask sends, so the validated
		// string is the one posted.
		String tmpNum = tv_choose_place.getText().toString()+
				tv_choose_number_str.getText().toString()+et_sign_car_num.getText().toString();
		Matcher matcher_tel = pa_tel.matcher(tmpNum);
		Boolean b_tel = matcher_tel.matches();
		 // Only the first failing check shows a toast, in this order: series, typed number,
		 // pattern. An empty series with a malformed plate shows only the series message.
		 if(tv_check_car_type.length() == 0){
			 Toast.makeText(getActivity(), "请选择车系", Toast.LENGTH_SHORT).show();
		 }else if(et_sign_car_num.length() == 0){
			 Toast.makeText(getActivity(), "请输入车牌号", Toast.LENGTH_SHORT).show();
		 }else if(!b_tel){
			 Toast.makeText(getActivity(), "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
		 }else{
			 //保存数据....
			 new PostCarDetailTask().execute();
		 }
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Any result other than OK, such as a cancel, is ignored for every request code.
		 if(resultCode != getActivity().RESULT_OK) return;
		 
		 // Photo flow in two steps: 150 returns the picker path and launches ClipPictureActivity
		 // with 110. Then 110 returns a file name under the app image path, which becomes
		 // protraitPath and is shown in the photo view.
		 switch (requestCode) {
		case 110:
			if (data != null) {
				final String fileName = data.getStringExtra("username");
				protraitPath = PdcApplication.getInstance().getImagePath() + fileName;
				ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(PdcApplication.getInstance().getImagePath() + fileName,
						iv_add_car_pic);
			}
			break;
			
		case 150:
			if(data!=null){
				protraitPath = data.getStringExtra("path");
					Intent intent = new Intent(getActivity(), ClipPictureActivity.class);
					intent.putExtra("path", protraitPath);
					startActivityForResult(intent, 110);
			}
			
			break;
		default:
			break;
		}
		
		 // Code 140 has no switch case and is handled here. It takes the brand id from "upid", the
		 // type id from "id" and the display name from "choose_car".
		 if(requestCode == 140){
			 parentId = data.getStringExtra("upid");
			 childId = data.getStringExtra("id");
			 tv_check_car_type.setText(data.getStringExtra("choose_car"));
		 }
		 
		 
	}
	

	/**
	 * onPrepare shows the progress dialog, workInBackground builds and posts the parameter map off
	 * the UI thread, and onSuccess closes the dialog and reports the outcome.
	 */
	class PostCarDetailTask extends WorkTask<Void, Void, String[]>{
		@Override
		protected void onPrepare() {
			super.onPrepare();
			pd.show();
			pd.setContentView(pd_view);
			progress_title.setText("保存中...");
		}
		@Override
		public String[] workInBackground(Void... params) throws TaskException {
			String[] ss = null;
			HashMap<String, Object> carParms = new HashMap<>();
			carParms.put("app_key",AppConfig.KEY);
			// The access token is read from shared data, with null as the default.
			carParms.put("access_token", ActivityHelper.getShareData("access_token", null));
			carParms.put("chepinpai",parentId);
			carParms.put("chexinhao",childId);
			carParms.put("chepaihao", tv_choose_place.getText().toString()+
									  tv_choose_number_str.getText().toString()+et_sign_car_num.getText().toString());
			carParms.put("isverifychepai","1");
			if(authCarInfo != null){
				carParms.put("cheid",authCarInfo.getCarid());
			}
		   
			if(protraitPath != null){
				carParms.put("carbgpic",new File(protraitPath));
			}
			// Any exception leaves ss null, so onSuccess closes the dialog and shows a failure message.
			try {
				ss = NetUtil.postImgRequest2(URLs.POST_CAR_DETAIL, carParms, getActivity());
			} catch (Exception e) {
			}

			return ss;
		}
		
		@Override
		protected void onSuccess(String[] result) {
			super.onSuccess(result);
			pd.cancel();
			// result[0] is parsed as the status code, and only 200 counts as saved; a null result
			// falls to the failure toast.
			if(result!=null&&Integer.parseInt(result[0])==200){
				Toast.makeText(getActivity(), "保存成功",Toast.LENGTH_SHORT).show();
				// After a successful save, AppManager is asked to finish all activities.
				AppManager.getAppManager().finishAllActivity();
			}else{
				Toast.makeText(getActivity(), "保存失败",Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
