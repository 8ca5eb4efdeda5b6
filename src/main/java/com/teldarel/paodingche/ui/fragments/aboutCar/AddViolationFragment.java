/*
 * Fragment screen where the user enters a vehicle's type, query city, plate and engine or frame
 * number, then submits a violation query. The plate is built from three parts: a prefix picked in
 * one grid dialog, a letter picked in another, and the typed rest. The full plate is checked
 * against pa_tel before sending. Choosing a city through ChooseCityAct sets cityInfo and
 * queryType, and these decide which of the engine and frame inputs are shown, required in onClick
 * and sent by postData. The HTTP reply passes through checkHandler to handle, which closes the
 * progress dialog and then either finishes the host activity with RESULT_OK or shows a warning.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.PlaceShortAdapter;
import com.teldarel.paodingche.model.CarInfo;
import com.teldarel.paodingche.model.CityInfo;
import com.teldarel.paodingche.model.MoveCarResultInfo;
import com.teldarel.paodingche.support.asynchttp.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.asynchttp.ResponseObject;
import com.teldarel.paodingche.support.common.NetConfig;
import com.teldarel.paodingche.ui.activity.aboutCar.ChooseCityAct;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.utils.DisplayUtil;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddViolationFragment extends BaseFragment{
	/**
	 * Display labels. onClick maps index 0 to carType "02" and index 1 to "01", and layoutInit
	 * maps them back the same way.
	 */
	public static String[] TYPE = { "小型车", "大型车" };
	@BindView(R.id.tv_check_car_type)
	TextView tv_check_car_type;

	@BindView(R.id.tv_check_city)
	TextView tv_check_city;

	@BindView(R.id.tv_choose_place)
	TextView tv_choose_place;

	@BindView(R.id.tv_choose_number_str)
	TextView tv_choose_number_str;

	@BindView(R.id.et_violation_num)
	EditText et_violation_num;

	@BindView(R.id.et_violation_vin)
	EditText et_violation_vin;

	@BindView(R.id.et_violation_engine)
	EditText et_violation_engine;

	@BindView(R.id.iv_to_tips)
	ImageView iv_to_tips;

	@BindView(R.id.iv_to_engine_tips)
	ImageView iv_to_engine_tips;

	@BindView(R.id.btn_query_violation)
	Button btn_query_violation;

	@BindView(R.id.rl_car_engine)
	RelativeLayout rl_car_engine;

	@BindView(R.id.rl_car_vin)
	RelativeLayout rl_car_vin;

	private CarInfo carInfo;

	private CityInfo cityInfo;

	private String[] items;

	private String[] cityItems;
	/**
	 * Which identifier the chosen city needs: 0 is engine number only, 1 is frame number only, 2
	 * is both. It stays 0 until onActivityResult sets it. It keeps its previous value when a
	 * city's flags match none of the three cases.
	 */
	private int queryType = 0;


	// 车牌正则表达式
	Pattern pa_tel = Pattern
			.compile("^[\u4e00-\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\u4e00-\u9fa5]$");

	/**
	 * Stores no car, so with num 1 onCreate reads a missing violation_info and carInfo stays null.
	 */
	public static AddViolationFragment newInstance(int num) {
		AddViolationFragment addViolationFragment = new AddViolationFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("intent_pos", num);
		addViolationFragment.setArguments(bundle);
		return addViolationFragment;
	}

	/**
	 * Also stores the car whose plate should be prefilled. onCreate reads it back only when num is
	 * 1.
	 */
	public static AddViolationFragment newInstace(int num,
			CarInfo violationCarInfo) {
		AddViolationFragment addViolationFragment = new AddViolationFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("intent_pos", num);
		bundle.putSerializable("violation_info", violationCarInfo);
		addViolationFragment.setArguments(bundle);
		return addViolationFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null here, so the fragment has to be created through one of the
		// two factories above.
		fromP = getArguments().getInt("intent_pos");
		if (fromP == 1) {
			carInfo = (CarInfo) getArguments().getSerializable("violation_info");
		}
	}

	@Override
	protected int inflateContentView() {
		return R.layout.pdc_add_violation_fragment;
	}

	@Override
	protected void layoutInit(Bundle savedInstanceSate) {
		super.layoutInit(savedInstanceSate);
		// items feeds the prefix grid and cityItems feeds the letter grid in onClick.
		items = getActivity().getResources().getStringArray(R.array.p_short);
		cityItems = getActivity().getResources().getStringArray(R.array.p_str);
		if (carInfo != null) {
			carType = carInfo.wzcategory;
			// Any wzcategory other than "02", including null, shows the second label.
			if ("02".equals(carType)) {
				tv_check_car_type.setText(TYPE[0]);
			} else {
				tv_check_car_type.setText(TYPE[1]);
			}

			// Splits the stored plate back into its three parts: character 0 goes to the prefix
			// view, character 1 to the letter view, and the rest to the input. A seven-character
			// plate therefore puts five characters in et_violation_num. A plate shorter than two
			// characters makes substring throw.
			String placeTmp = carInfo.wzcarnumber.substring(0, 1);
			tv_choose_place.setText(placeTmp);
			String strTmp = carInfo.wzcarnumber.substring(1, 2);
			tv_choose_number_str.setText(strTmp);
			et_violation_num.setText(carInfo.wzcarnumber.substring(2,
					carInfo.wzcarnumber.length()));

		}
	}
	
	@OnClick({ R.id.tv_check_car_type, R.id.tv_check_city, R.id.tv_choose_place,
		R.id.tv_choose_number_str, R.id.iv_to_tips,R.id.iv_to_engine_tips, R.id.btn_query_violation })
	public void onClick(View view) {
		// One handler serves all seven clickable views, chosen by view id.
		switch (view.getId()) {
		case R.id.tv_choose_number_str: {
				// Builds a dialog holding a grid of cityItems. Tapping a cell copies that string
				// into tv_choose_number_str and closes the dialog.
				MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).title(
						R.string.dialog_move_city).customView(R.layout.dialog_cusview, true).build();
				GridView gvPlace = (GridView) dialog.getCustomView().findViewById(R.id.gv_car_p);
				PlaceShortAdapter adapter = new PlaceShortAdapter(getActivity(), cityItems);
				gvPlace.setAdapter(adapter);
				gvPlace.setSelector(android.R.color.transparent);
				gvPlace.setOnItemClickListener((adapterView, itemView, position, id) -> {
					tv_choose_number_str.setText(cityItems[position]);
					dialog.dismiss();
				});
				dialog.show();
			break;
		}
		case R.id.tv_check_car_type:
			// Picking index 0 sets carType to "02" and any other index sets it to "01", matching
			// the mapping in layoutInit.
			new MaterialDialog.Builder(getActivity()).items(TYPE).itemsCallback((dialog, typeView, which, text) -> {
					tv_check_car_type.setText(TYPE[which]);
					if (which == 0) {
						carType = "02";
					} else {
						carType = "01";
					}
				}).show();
			break;
		case R.id.tv_check_city:// 选择城市
			Intent intent = new Intent(getActivity(),ChooseCityAct.class);
			// Request code 1 is the code onActivityResult checks before it reads the chosen city.
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_choose_place: {
				// Same grid dialog as the letter picker, but fed from items and writing into
				// tv_choose_place.
				MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).title(
						R.string.dialog_move_place).customView(R.layout.dialog_cusview, true).build();
				GridView gvPlace = (GridView) dialog.getCustomView().findViewById(R.id.gv_car_p);
				PlaceShortAdapter adapter = new PlaceShortAdapter(getActivity(), items);
				gvPlace.setAdapter(adapter);
				gvPlace.setSelector(android.R.color.transparent);
				gvPlace.setOnItemClickListener((adapterView, itemView, position, id) -> {
					tv_choose_place.setText(items[position]);
					dialog.dismiss();
				});
				dialog.show();
			break;
		}
		case R.id.iv_to_tips:
			// Shows the icon_car_chejia image in a plain dialog. The engine tip below works the
			// same way with icon_car_engine.
			ImageView tipsImage = new ImageView(getActivity());
			tipsImage.setImageResource(R.mipmap.icon_car_chejia);
			new AlertDialog.Builder(getActivity()).setView(tipsImage).show();
			break;
		case R.id.iv_to_engine_tips:
			ImageView engineTipsImage = new ImageView(getActivity());
			engineTipsImage.setImageResource(R.mipmap.icon_car_engine);
			new AlertDialog.Builder(getActivity()).setView(engineTipsImage).show();
			break;
		case R.id.btn_query_violation:
			// The full plate is the prefix, the letter and the typed rest joined with no
			// separator.
			String tmpNum = tv_choose_place.getText().toString()
					+ tv_choose_number_str.getText().toString()
					+ et_violation_num.getText().toString();
			// pa_tel accepts exactly seven characters: one CJK ideograph, one Latin letter, four
			// letters, digits or underscores, and a last character that may also be a CJK
			// ideograph. For example, a one-ideograph prefix, letter A and typed 1234B give seven
			// characters and match. A typed 1234 gives only six and fails.
			Matcher matcher_tel = pa_tel.matcher(tmpNum);
			Boolean b_tel = matcher_tel.matches();
			if (tv_check_car_type.getText().length() == 0) {
				Toast.makeText(getActivity(), "请选择车型", Toast.LENGTH_SHORT)
						.show();
			} else if (et_violation_num.getText().toString().trim().toUpperCase(Locale.ROOT)
					.contains("O")
					|| et_violation_num.getText().toString().trim().toUpperCase(Locale.ROOT)
							.contains("I")) {
				CroutonUtil
						.showWarningCrouton(getActivity(), "我国车牌号不允许含字母O和I. 请确认输入车牌号是否正确!");
			} else if (tv_check_city.getText().length() == 0) {
				Toast.makeText(getActivity(), "请选择查询城市", Toast.LENGTH_SHORT)
						.show();
			} else if (et_violation_num.getText().toString().length() == 0) {
				Toast.makeText(getActivity(), "请输入车牌号", Toast.LENGTH_SHORT)
						.show();
			} else if (!b_tel) {
				Toast.makeText(getActivity(), "请输入正确的车牌号",
						Toast.LENGTH_SHORT).show();
			} else {
				// Type 0 requires the engine number, type 1 the frame number, and type 2 both.
				if (queryType != 1) {
					// A break inside these checks leaves the whole switch, so postData is skipped
					// whenever a required identifier is empty.
					if (et_violation_engine.getText().length() == 0) {
						Toast.makeText(getActivity(), "请输入发动机号",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
				if (queryType != 0) {
					if (et_violation_vin.getText().length() == 0) {
						Toast.makeText(getActivity(), "请输入车架号",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}

				// Reached only after every check above has passed.
				postData();
			}

			break;

		default:
			break;
		}
	}

	private String carType = "";
	private int fromP = 0;

	/**
	 * Sends the same plate string that onClick validated, together with carType and the city code.
	 * Any identifier that queryType does not need is sent as an empty string. cityInfo is set only
	 * in onActivityResult, so a city must already have been chosen.
	 */
	private void postData() {
		// The dialog opened here is closed by hideDialog in handle, whatever the result code.
		showIndeterminateProgressDialog(false, "查询中...", getActivity());
		String tmpNum = tv_choose_place.getText().toString()
				+ tv_choose_number_str.getText().toString()
				+ et_violation_num.getText().toString();
		String chefadongjihao = "";
		String chejiahao = "";
		if (queryType == 0) {
			chefadongjihao = et_violation_engine.getText().toString();
		} else if (queryType == 1) {
			chejiahao = et_violation_vin.getText().toString();
		} else {
			chefadongjihao = et_violation_engine.getText().toString();
			chejiahao = et_violation_vin.getText().toString();
		}

		RequestParams params = new RequestParams();
		params.put("cartype", carType);
		params.put("chepaihao", tmpNum);
		params.put("shicode", cityInfo.citycode);
		params.put("chefadongjihao", chefadongjihao);
		params.put("chejiahao", chejiahao);
		HttpUtil.getInstance().httpNormalTokenGet(NetConfig.POST_VIOLATION_QUERY,
				params, checkHandler);
	}

	/**
	 * Turns each outcome into a message code for handle: 1003 with the parsed result, -10003 with
	 * the server's error text, and 500 with no payload on a transport failure.
	 */
	private ResponseHandlerInterface checkHandler = new BaseJsonPaseHandler<MoveCarResultInfo>(
			new TypeToken<ResponseObject<MoveCarResultInfo>>() {
			}) {
		@Override
		protected void onSuccess(MoveCarResultInfo result) {
			DisplayUtil.sendMsg(1003, result, handle);
		}

		@Override
		protected void onResultError(int code, String errorMsg) {
			DisplayUtil.sendMsg(-10003, errorMsg, handle);
		}

		@Override
		protected Activity getActivity() {
			// Returns the fragment's current activity, which is null once the fragment has been
			// detached.
			return AddViolationFragment.this.getActivity();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
			DisplayUtil.sendMsg(500, null, handle);
		}
	};

	/**
	 * A Handler built with no arguments is tied to the Looper of the thread that creates the
	 * fragment, and that is where the result is applied.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// hideDialog runs before the null-activity check so the progress dialog is closed even
			// when the fragment has been detached.
			hideDialog();
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1003:
				// On success, RESULT_OK is returned to whatever started the host activity, and
				// that activity then closes.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
				break;
			case -10003:
				String errmsg = (String) msg.obj;
				CroutonUtil.showWarningCrouton(getActivity(), errmsg);
				break;
			case 500:
				CroutonUtil.showWarningCrouton(getActivity(),
						"无网络或连接超时   ( &gt;﹏&lt;。)～");
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick with request code 1 changes the city. A cancelled picker leaves
		// cityInfo and queryType unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				//city
				cityInfo = (CityInfo) data.getSerializableExtra("choose_city");
				tv_check_city.setText(cityInfo.cityname);
				// The city's plate prefix replaces any prefix chosen earlier from the grid.
				tv_choose_place.setText(cityInfo.chepaipre);//车牌前缀
				// engine and chejia are "1"/"0" flags. Engine only gives queryType 0, frame only
				// gives 1, and both give 2. Any other combination changes neither visibility nor
				// queryType.
				if ("1".equals(cityInfo.engine) && "0".equals(cityInfo.chejia)) { //仅需发动机号
					rl_car_vin.setVisibility(View.GONE);
					rl_car_engine.setVisibility(View.VISIBLE);
					// A length of "0" keeps the existing hint. Any other value is put into a hint
					// asking for that many trailing characters; for example, 6 asks for the last 6
					// of the engine number.
					if(!("0".equals(cityInfo.enginelen))){
						et_violation_engine.setHint("请输入后" + cityInfo.enginelen + "发动机号");
					}
					queryType = 0;
				} else if ("1".equals(cityInfo.chejia)
						&& "0".equals(cityInfo.engine)) {//仅需车架号
					queryType = 1;
					if(!("0".equals(cityInfo.chejialen))){
						et_violation_vin.setHint("请输入后" + cityInfo.chejialen + "车架号");
					}
					
					rl_car_vin.setVisibility(View.VISIBLE);
					
					rl_car_engine.setVisibility(View.GONE);
				} else if ("1".equals(cityInfo.chejia)
						&& "1".equals(cityInfo.engine)) {//都要
					rl_car_engine.setVisibility(View.VISIBLE);
					rl_car_vin.setVisibility(View.VISIBLE);
					queryType = 2;
					if(!("0".equals(cityInfo.chejialen))){
						et_violation_vin.setHint("请输入后" + cityInfo.chejialen + "车架号");
					}
					
					if(!("0".equals(cityInfo.enginelen))){
						et_violation_engine.setHint("请输入后" + cityInfo.enginelen + "发动机号");
					}
				}

			}
		}
	}
}
