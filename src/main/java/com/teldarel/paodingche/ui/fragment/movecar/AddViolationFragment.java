/*
 * Collects a plate, vehicle type and city, then sends a violation query. The chosen city's engine
 * and chejia flags decide whether the engine field, the VIN field or both are shown, and that
 * choice is stored in queryType. to_query validates the form, and postData shows a progress dialog
 * and sends an asynchronous GET through NetUtil.get. mHandler parses the reply, closes the screen
 * on code "200" and always closes the dialog in onFinish. cityInfo, queryType and carType are
 * filled by callbacks and read when the query is built.
 */
package com.teldarel.paodingche.ui.fragment.movecar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.common.utils.ViewUtils;
import com.teldarel.paodingche.support.bean.CityInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.bean.ViolationCarInfo;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.aboutcar.ChooseCityAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.widget.pop.ChooseCarPPopWindows;
import com.teldarel.paodingche.ui.widget.pop.ChooseStrPPopWindows;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 添加查询违章信息
 *
 */
public class AddViolationFragment extends ABaseFragment{

	/**
	 * Display labels. Index 0 maps to carType "02" and index 1 to "01" in to_choose_car_type, and
	 * layoutInit maps the codes back.
	 */
	public static String[] TYPE = new String[]{"小型车","大型车"};
	
	//车牌地点
	@ViewInject(id = R.id.tv_choose_place,click = "to_car_place")
	TextView tv_choose_place;
	
	//车牌区域
	@ViewInject(id = R.id.tv_choose_number_str,click = "to_car_str")
	TextView tv_choose_number_str;
	
	//车牌号
	@ViewInject(id = R.id.et_violation_num)
	EditText et_violation_num;
	
	//选择车型
	@ViewInject(id = R.id.tv_check_car_type,click = "to_choose_car_type")
	TextView tv_check_car_type;
	
	//城市
	@ViewInject(id = R.id.tv_check_city,click = "to_choose_city")
	TextView tv_check_city;
	
	/**
	 * Same seven-character plate rule: a CJK ideograph, a letter, four letters, digits or
	 * underscores, then a letter, digit, underscore or CJK ideograph.
	 */
	Pattern pa_tel = Pattern.compile("^[\u4e00-\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\u4e00-\u9fa5]$");
	
	@ViewInject(id = R.id.et_violation_vin)
	EditText et_violation_vin;
	
	@ViewInject(id = R.id.et_violation_engine)
	EditText et_violation_engine;
	
	@ViewInject(id = R.id.iv_to_tips,click = "to_tips")
	ImageView iv_to_tips;
	
	@ViewInject(id = R.id.iv_to_engine_tips,click = "to_engie_tips")
	ImageView iv_to_engine_tips;
	
	@ViewInject(id = R.id.rl_car_engine)
	RelativeLayout rl_car_engine;
	
	@ViewInject(id = R.id.rl_car_vin)
	RelativeLayout rl_car_vin;
	
	@ViewInject(id = R.id.btn_query_violation,click = "to_query")
	Button btn_query_violation;
	
	/**
	 * Set only by the city picker result. postData reads its city code as shicode.
	 */
	private CityInfo cityInfo;
	/**
	 * Stays 0 until a city result changes it, so the engine field is the one checked by default.
	 */
	private int queryType = 0;//0代表发动机，1代表车架，2代表发动机和车架
	private int fromP = 0;//0代表查询记录过来的，1代表修改的违章车辆信息过来的
	private ViolationCarInfo carInfo;
	/**
	 * Empty until a type is chosen or loaded from carInfo; sent as cartype.
	 */
	private String carType = "";
	
	 /**
	  * Stores only intent_pos. The overload below also stores violation_info, which onCreate reads
	  * only when intent_pos is 1.
	  */
	 public static ABaseFragment newInstance(int obj) {
			AddViolationFragment fragment = new AddViolationFragment();
			Bundle bundle = new Bundle();
		    bundle.putSerializable("intent_pos", obj);
			fragment.setArguments(bundle);
			return fragment;
		}
	 
	 public static ABaseFragment newInstace(int obj,ViolationCarInfo violationCarInfo){
		 AddViolationFragment addViolationFragment = new AddViolationFragment();
		 Bundle bundle = new Bundle();
		 bundle.putSerializable("intent_pos", obj);
		 bundle.putSerializable("violation_info", violationCarInfo);
		 addViolationFragment.setArguments(bundle);
		return addViolationFragment;
	 }
	
	@Override
	protected int inflateContentView() {
		return R.layout.pdc_add_violation_fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromP = getArguments().getInt("intent_pos");
		// Any other position leaves carInfo null, so layoutInit shows an empty form.
		if(fromP == 1){
			carInfo = (ViolationCarInfo) getArguments().getSerializable("violation_info");
		}
	}
	
	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		if(carInfo!=null){
			carType = carInfo.getWzcategory();
			// "02" shows TYPE[0]. Any other code, null included, shows TYPE[1].
			if("02".equals(carType)){
				tv_check_car_type.setText(TYPE[0]);
			}else{
				tv_check_car_type.setText(TYPE[1]);
			}
			// Splits the stored plate by position: first character to place, second to letter, the
			// rest into the number field.
			String placeTmp = carInfo.getWzcarnumber().substring(0,1);
			tv_choose_place.setText(placeTmp);
			
			String strTmp = carInfo.getWzcarnumber().substring(1,2);
			tv_choose_number_str.setText(strTmp);
			et_violation_num.setText(carInfo.getWzcarnumber().substring(2,carInfo.getWzcarnumber().length()));
		}
		// The watcher is attached only to the VIN field, so the query button's enabled state is
		// recomputed only when the VIN text changes. It requires VIN, type, city and number to be
		// non-empty; edits to the engine field leave it unchanged.
		et_violation_vin.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().length()>0&&tv_check_car_type.getText().toString().length()>0
						&&tv_check_city.getText().toString().length()>0&&et_violation_num.getText().toString().length()>0){
					btn_query_violation.setEnabled(true);
				}else{
					btn_query_violation.setEnabled(false);
				}
			}
		});
	}
	
	/**
	 * 选择车型
	 * @param v
	 */
	public void to_choose_car_type(View v){
		new AlertDialogWrapper.Builder(getActivity())
		.setItems(TYPE, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The tapped index sets both the label and the code: 0 gives "02", any other gives
				// "01".
				tv_check_car_type.setText(TYPE[which]);
				if(which == 0){
				carType = "02";
				}else{
					carType = "01";
				}
			}
		}).show();
	}
	
	/**
	 * 选择城市
	 * @param v
	 */
	public void to_choose_city(View v){
		Intent intent = new Intent(getActivity(),ChooseCityAct.class);
		// Request code 1 is handled in onActivityResult, which loads the city and its field rules.
		startActivityForResult(intent, 1);
	}
	
	/**
	 * 选择车牌地点
	 * @param v
	 */
	public void to_car_place(View v){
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
	public void to_car_str(View v){
		 new ChooseStrPPopWindows(getActivity(), findViewById(R.id.tv_choose_number_str), new ChooseStrPPopWindows.ChooseStrPPopCallBack() {
				@Override
				public void firstButton(String name) {
					tv_choose_number_str.setText(name);
				}

			});
	}
	
	public void to_tips(View v){
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.icon_car_chejia);
		new AlertDialogWrapper.Builder(getActivity())
		.setView(imageView)
		.show();
	}

	public void to_engie_tips(View v){
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.icon_car_engine);
		new AlertDialogWrapper.Builder(getActivity())
		.setView(imageView)
		.show();
	}
	
	/**
	 * Checks run in order: type, city, number, plate pattern, then the engine or VIN field. That
	 * last check reads et_violation_engine when queryType is 0, otherwise et_violation_vin.
	 */
	public void to_query(View v){
		String tmpNum = tv_choose_place.getText().toString()+
				tv_choose_number_str.getText().toString()+et_violation_num.getText().toString();
		Matcher matcher_tel = pa_tel.matcher(tmpNum);
		Boolean b_tel = matcher_tel.matches();
		  if(tv_check_car_type.getText().length() == 0){
			 Toast.makeText(getActivity(), "请选择车型", Toast.LENGTH_SHORT).show();
		  }else if(tv_check_city.getText().length() == 0){
			 Toast.makeText(getActivity(), "请选择查询城市", Toast.LENGTH_SHORT).show();
		  }else if(et_violation_num.getText().toString().length() == 0){
			 Toast.makeText(getActivity(), "请输入车牌号", Toast.LENGTH_SHORT).show();
		  }else if(!b_tel){
			  Toast.makeText(getActivity(), "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
		  }else if((queryType==0?et_violation_engine:et_violation_vin).getText().length() ==0){
			 if(queryType==0)
				 Toast.makeText(getActivity(), "请输入发动机号", Toast.LENGTH_SHORT).show();
			 else
				 Toast.makeText(getActivity(), "请输入车架号", Toast.LENGTH_SHORT).show();
		  }else{
			 //查询数据
			 postData(); 
		  }
	}
	
	private void postData(){
		// The dialog is shown before the request is built and is closed by mHandler.onFinish.
		pd.show();
		pd.setContentView(pd_view);
		progress_title.setText("查询中...");
		String tmpNum = tv_choose_place.getText().toString()+
				tv_choose_number_str.getText().toString()+et_violation_num.getText().toString();
		RequestParams params = new RequestParams();
		params.put("app_key", AppConfig.KEY);
		params.put("access_token", ActivityHelper.getShareData("access_token", null));
		params.put("cartype", carType);
		params.put("chepaihao", tmpNum);
		params.put("shicode", cityInfo.getCitycode());
		// queryType 0 sends chefadongjihao only, 1 sends chejiahao only, and 2 sends both.
		if(queryType==0)
			  params.put("chefadongjihao", et_violation_engine.getText().toString());
		  else if(queryType==1)
			  params.put("chejiahao", et_violation_vin.getText().toString());
		  else{
			  params.put("chefadongjihao", et_violation_engine.getText().toString());
			  params.put("chejiahao", et_violation_vin.getText().toString());
		  }
		// Asynchronous GET; mHandler receives the outcome.
		NetUtil.get(URLs.POST_VIOLATION_QUERY, params, mHandler);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != Activity.RESULT_OK) return;
		if(requestCode == 1){
			// Besides the city name, the city's plate prefix (getChePre) replaces the place
			// character.
			cityInfo = (CityInfo) data.getSerializableExtra("choose_city");
			tv_check_city.setText(cityInfo.getCityName());
			tv_choose_place.setText(cityInfo.getChePre());
			// Flag combinations: engine "1" with chejia "0" gives queryType 0, chejia "1" with
			// engine "0" gives 1, and both "1" gives 2. Any other combination leaves queryType and
			// field visibility unchanged. Length hints are set unless the length is "0"; enginelen
			// "6" yields "请输入后6发动机号".
			if("1".equals(cityInfo.getEngine())&&"0".equals(cityInfo.getChejia())){
				rl_car_vin.setVisibility(View.GONE);
				rl_car_engine.setVisibility(View.VISIBLE);
				if(!"0".equals(cityInfo.getEnginelen())){
					et_violation_engine.setHint("请输入后"+cityInfo.getEnginelen()+"发动机号");
				}
				queryType = 0;//查询发动机
			}else if("1".equals(cityInfo.getChejia())&&"0".equals(cityInfo.getEngine())){
				queryType = 1;
				if(!"0".equals(cityInfo.getChejialen())){
					et_violation_vin.setHint("请输入后"+cityInfo.getChejialen()+"车架号");
				}
				rl_car_vin.setVisibility(View.VISIBLE);
				rl_car_engine.setVisibility(View.GONE);
				//查询车架号
			}else if("1".equals(cityInfo.getChejia())&&"1".equals(cityInfo.getEngine())){
				//发动机号和车架号都要查询
				rl_car_engine.setVisibility(View.VISIBLE);
				rl_car_vin.setVisibility(View.VISIBLE);
				queryType = 2;
				if(!"0".equals(cityInfo.getChejialen())){
					et_violation_vin.setHint("请输入后"+cityInfo.getChejialen()+"车架号");
				}
				if(!"0".equals(cityInfo.getEnginelen())){
					et_violation_engine.setHint("请输入后"+cityInfo.getEnginelen()+"发动机号");
				}
			}
		}
	}
	
	/**
	 * Reads the whole body into one string and parses it as JSON. Only code "200" closes the
	 * screen. Parse errors show a toast, and onFinish closes the dialog on both success and
	 * failure.
	 */
	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(responseBody));
				BufferedReader bf = new BufferedReader(reader);
				String line = "";
				StringBuffer buffer = new StringBuffer();
				// readLine drops line breaks, so the body's lines are joined without separators
				// before JSON parsing.
				while ((line = bf.readLine()) != null) {
					buffer.append(line);
				}
				JSONObject body = new JSONObject(buffer.toString());
				String code = body.getString("code");
				// Any other code changes nothing visible, apart from the dialog closing in
				// onFinish.
				if("200".equals(code)){
					getActivity().finish();
				}
			} catch (Exception e) {
				// Any exception, such as non-JSON text or a missing "code" key, ends up in this
				// toast.
				ViewUtils.showToast("数据解析错误");
			}
		}
		
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			ViewUtils.showToast("网络错误");
		}
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onFinish() {
			super.onFinish();
			pd.cancel();
		}
		
	};
}
