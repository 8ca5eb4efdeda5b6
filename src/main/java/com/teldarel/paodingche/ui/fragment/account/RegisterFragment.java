/*
 * Runs the first registration step: the user enters a phone number, requests an SMS verification
 * code from the server, and may move on only once the typed code matches the one received. Text
 * watchers switch the get-code button on while the phone field has text, and the commit button on
 * while both fields have text. getCode checks the network, empty input, length and pattern before
 * it runs GetCodeTask. On a 200 status, GetCodeTask starts the 60-second TimeCount and stores the
 * returned authcode in sms_code. checkCode compares the typed code against sms_code and then
 * launches PublicAct with the phone and code.
 */
package com.teldarel.paodingche.ui.fragment.account;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.common.utils.SystemUtils;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.common.PublicAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends ABaseFragment{

	@ViewInject(click = "btn_get_code",id = R.id.btn_get_code)
	Button btn_get_code;
	@ViewInject(click = "to_commit",id = R.id.btn_to_register)
	Button btn_to_commit;
	@ViewInject(id = R.id.et_register_phonenum)
	EditText et_phoneNum;
	@ViewInject(id = R.id.et_registe_code)
	EditText et_code;
	@ViewInject(id = R.id.tv_register_error)
	TextView tv_register_error;
	/**
	 * Accepts exactly 11 digits: a leading 1, a second digit of 3, 4, 5, 7 or 8, then nine more
	 * digits. For example, 13812345678 matches, while 16012345678 fails at the second digit.
	 */
	Pattern pa_tel = Pattern.compile("^(1[34578][0123456789])\\d{8}$"); 
	private TimeCount time;
	/**
	 * Stays empty until a successful code request stores the server's authcode, and checkCode
	 * treats empty as no code received. Until then, commit always ends in the wrong-code error.
	 */
	private String sms_code = "";
	
	public static ABaseFragment newInstance(){
		RegisterFragment registerFragment = new RegisterFragment();
		return registerFragment;
	}
	
	@Override
	protected int inflateContentView() {
		return R.layout.fragment_register;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		// Counts down 60 seconds in one-second ticks. The same instance is restarted by each
		// successful code request and is cancelled in onDestroyView.
		time = new TimeCount(60000, 1000);
		et_phoneNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					btn_get_code.setEnabled(true);
				} else{ 
					// Clearing the phone field also hides any earlier error message.
					tv_register_error.setVisibility(View.INVISIBLE);
					btn_get_code.setEnabled(false);
				}
			}
		});
		
		et_code.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0 && et_phoneNum.length() > 0) {
					btn_to_commit.setEnabled(true);
				}else{
					tv_register_error.setVisibility(View.INVISIBLE);
					btn_to_commit.setEnabled(false);
				}
		}
		});
	}
	
	@Override
	public void onDestroyView() {
		// Stops the countdown so its callbacks no longer update the button after the view is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroyView();
	}
	
	public void btn_get_code(View v) {
		getCode();
	} 
	
	public void to_commit(View v) {
		checkCode();
	}
	
	/**
	 * 获取验证码
	 * */
	private void getCode() {
		// The match is computed before the network check, but its result is only used in the last
		// validation branch.
		Matcher matcher_tel = pa_tel.matcher(et_phoneNum.getText().toString().trim());
		Boolean b_tel = matcher_tel.matches();
		if (!SystemUtils.isHaveNetwork(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
		}else{
			if ("".equals(et_phoneNum.getText().toString().trim())||et_phoneNum.getText().toString().trim() ==null) {
				setError("手机号不能为空");
			}else{
				// The length check runs before the pattern check, so the messages differ. For
				// example, 1381234567 (10 digits) gets the 11-digit message, while 23812345678
				// gets the format message.
				if (et_phoneNum.getText().toString().trim().length() != 11) {
					setError("请输入11位的手机号");
				}else if(b_tel == false){
					setError("手机号码格式不正确");
				}else{
					new GetCodeTask().execute();
				}
			}
		}
	}
	/**
	 * @param  error
	 * 设置错误信息
	 * */
	private void setError(String error) {
		tv_register_error.setVisibility(View.VISIBLE);
		tv_register_error.setText(error);
	}
	/**
	 * 校验验证码
	 * **/
	private void checkCode() {
		if ("".equals(et_phoneNum.getText().toString().trim())||et_phoneNum.getText().toString().trim() ==null) {
			setError("手机号不能为空");
		}else{
			if ("".equals(et_code.getText().toString().trim())||et_code.getText().toString().trim() == null) {
				Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				// The typed code is compared without trimming, even though the empty check above
				// trims it, so a code with surrounding spaces counts as wrong.
				if (sms_code.equals(et_code.getText().toString()) && !"".equals(sms_code)) {
					ArrayList<String> arrayList = new ArrayList<String>();
					// The list order is the contract: the phone number goes at index 0 and the
					// typed code at index 1.
					arrayList.add(et_phoneNum.getText().toString());
					arrayList.add(et_code.getText().toString());
					PublicAct.launch(getActivity(),504,arrayList);
				}else{
					setError("验证码错误");
				}
			}
		}
	}
	/**
	 * 获取验证码
	 * **/
	class GetCodeTask extends WorkTask<String, Integer, String[]>{
		@Override
		protected void onPrepare() {
			super.onPrepare();
			pd.show();
			pd.setContentView(pd_view);
			progress_title.setText(R.string.please_wait);
		}

		@Override
		public String[] workInBackground(String... params) throws TaskException {
			HashMap<String, String> parms = new HashMap<String, String>();
			parms.put("app_key", AppConfig.KEY);
			parms.put("app_secret", AppConfig.SECRECT);
			parms.put("mobile", et_phoneNum.getText().toString());
			parms.put("requesttype", "reg");
			String[] result = null;
			try {
				result = NetUtil.getRequest(URLs.GET_SMS_CODE, parms);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onSuccess(String[] result) {
			super.onSuccess(result);
			pd.cancel();
			// A non-null result carries the status code as a string at index 0 and the response
			// body at index 1.
			if (result == null) {
				setError("网络请求失败，请重试");
			}
			if (result !=null) {
				if (Integer.toString(200).equals(result[0])) {
					// The countdown and success toast happen before the body is parsed. If the
					// JSON fails to parse, they stay in place and sms_code keeps its previous
					// value.
					time.start();
					Toast.makeText(getActivity(), "获取验证码成功", Toast.LENGTH_SHORT).show();
					try {
						JSONObject jsonString = new JSONObject(result[1]);
						JSONObject jsonObject2 = jsonString.getJSONObject("result");
						sms_code = jsonObject2.getString("authcode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(Integer.toString(101).equals(result[0])){
					setError("该手机号已注册");
				}
			}
		}
	}
	
	
	/* 定义一个倒计时的内部类 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			btn_get_code.setClickable(true);
			btn_get_code.setTextColor(Color.WHITE);
			btn_get_code.setText("重新获取");
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick disables clicks and shows the whole seconds left. For example, 59,500 ms
			// divided by 1000 gives 59, shown as 59秒. onFinish makes the button clickable again
			// and sets the retry label.
			btn_get_code.setClickable(false);
			btn_get_code.setTextColor(Color.WHITE);
			btn_get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
