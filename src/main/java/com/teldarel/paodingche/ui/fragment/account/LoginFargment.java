/*
 * Runs the login screen. It checks the typed phone number and password in order and shows a toast
 * for the first rule that fails. Otherwise it sends a login request off the main thread. When the
 * server answers 200, it saves the profile fields to shared data, posts a message to mHandler to
 * register the user id as the push alias, and logs into the chat server. The progress dialog stays
 * open until the chat login succeeds or fails; on success a login broadcast goes out and the host
 * activity finishes.
 */
package com.teldarel.paodingche.ui.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.PdcApplication;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.MD5EncodeUtil;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.common.utils.SystemUtils;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.common.PublicAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;

import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFargment extends ABaseFragment {
	/**
	 * Each click value matches a public View-taking method of the same name in this class, so a
	 * handler and its annotation have to be renamed together.
	 */
	@ViewInject(click = "btn_to_forget_pwd", id = R.id.btn_to_forget_pwd)
	Button btn_to_forget_pwd;
	@ViewInject(click = "btn_login", id = R.id.btn_to_login)
	Button btn_login;
	@ViewInject(click = "to_register", id = R.id.btn_to_register)
	Button btn_to_register;
	@ViewInject(id = R.id.edit_username)
	EditText et_username;
	@ViewInject(id = R.id.edit_pwd)
	EditText et_pwd;

	public static ABaseFragment newInstance() {
		return new LoginFargment();
	}

	@ViewInject(id = R.id.login_layout, click = "close_input")
	LinearLayout login_layout;
	int screenHeight;
	int scroll_dx;

	/**
	 * Matches exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then any digit, then eight more
	 * digits. For example 13812345678 matches, but 12012345678 fails on its second digit.
	 */
	Pattern pa_tel = Pattern.compile("^(1[34578][0123456789])\\d{8}$");

	@Override
	protected int inflateContentView() {
		return R.layout.fragment_login;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		init();
	}

	/**
	 * Prefills the phone field only when both phone_num and user_pwd are stored. A successful
	 * login writes both, and the profile screen's logout sets both back to null.
	 */
	private void init() {
		if (null != ActivityHelper.getShareData("phone_num", null)
				&& null != ActivityHelper.getShareData("user_pwd", null)) {
			et_username.setText(ActivityHelper.getShareData("phone_num", null));
		}
	}

	/**
	 * 忘记密码
	 * 
	 * @param v
	 */
	public void btn_to_forget_pwd(View v) {
		PublicAct.launch(getActivity(), 501);
	}

	/**
	 * 注册
	 * 
	 * @param v
	 */
	public void to_register(View v) {
		PublicAct.launch(getActivity(), 503);
	}

	/**
	 * 点击空白处收起软键盘
	 * 
	 * @param v
	 */
	public void close_input(View v) {
		hideKeyboard();
	}

	private void hideKeyboard() {
		// The call needs the focused view's window token, so nothing is hidden when no view has
		// focus or when the window's soft input mode is already SOFT_INPUT_STATE_HIDDEN.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getActivity()
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 登录
	 * 
	 * @param v
	 */
	public void btn_login(View v) {
		String username = et_username.getText().toString().trim();
		String userPwd = et_pwd.getText().toString().trim();
		Matcher matcher_tel = pa_tel.matcher(username);
		Boolean b_tel = matcher_tel.matches();

		// Checks run in this order, and only the first failure is reported. For example, a
		// 10-digit entry gets the 11-digit message before the pattern is tried, and an empty
		// password is reported only once the phone number passes.
		if (!SystemUtils.isHaveNetwork(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
		} else if (("").equals(username) || username == null) {
			Toast.makeText(getActivity(), "账户和密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (username.length() != 11) {
			Toast.makeText(getActivity(), "请输入11位的手机号",
					Toast.LENGTH_SHORT).show();
		} else if (!b_tel) {
			Toast.makeText(getActivity(), "手机号码格式不正确", Toast.LENGTH_SHORT)
					.show();
		} else if (("").equals(userPwd) || userPwd == null) {
			Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			toLogin(username, userPwd);
		}
	}

	private void toLogin(final String name, final String password) {
		new AsyncTask<String, Integer, String[]>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				pd.show();
				pd.setContentView(pd_view);
				progress_title.setText("登录中...");
			}

			@Override
			protected String[] doInBackground(String... arg0) {
				// Stays null if the request throws. onPostExecute treats null as a failure and
				// only closes the dialog.
				String result[] = null;
				HashMap<String, String> loginParms = new HashMap<String, String>();
				loginParms.put("app_key", AppConfig.KEY);
				loginParms.put("app_secret", AppConfig.SECRECT);
				loginParms.put("loginname", name);
				// The password is sent as the MD5 of its default-charset bytes. The same hash is
				// stored as user_pwd and used as the chat server password.
				loginParms.put("loginpwd",
						MD5EncodeUtil.MD5Encode(password.getBytes()));
				try {
					result = NetUtil.getRequest(URLs.LOGIN_PATH, loginParms);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			// result[0] holds the status code as a string and result[1] the JSON body, so the
			// codes below are compared as strings.
			protected void onPostExecute(String[] result) {
				super.onPostExecute(result);
				if (null != result) {
					if (Integer.toString(200).equals(result[0])) {
						/**
						 * 保存登录信息 access_token、user_id、face_url、phone_num、
						 * nick_name、gender、bdy、palce、sign、user_pwd
						 */
						try {
							// Every getString runs before any putStringData. A missing key
							// therefore throws before anything is saved, and the catch below just
							// closes the dialog.
							JSONObject jsonObject = new JSONObject(result[1]);
							JSONObject jsonResult = jsonObject
									.getJSONObject("result");

							String userId = jsonResult.getString("uid");
							String nickname = jsonResult.getString("nickname");
							String gender = jsonResult.getString("gender");
							String faceUrl = jsonResult.getString("face");
							// Province and city are joined with no separator.
							String place = jsonResult.getString("province")
									+ jsonResult.getString("city");
							String sign = jsonResult.getString("signature");
							String bdy = jsonResult.getString("bday");
							String access_token = jsonResult
									.getString("access_token");

							// 保存登录信息
							ActivityHelper.putStringData("access_token",
									access_token);
							ActivityHelper.putStringData("user_id", userId);
							ActivityHelper.putStringData("face_url", faceUrl);
							ActivityHelper.putStringData("phone_num", et_username
									.getText().toString()); // 手机号码
							ActivityHelper.putStringData("nick_name", nickname);
							ActivityHelper.putStringData("gender", gender);
							ActivityHelper.putStringData("bdy", bdy);
							ActivityHelper.putStringData("palce", place);
							ActivityHelper.putStringData("sign", sign);
							ActivityHelper.putStringData("user_pwd",
									MD5EncodeUtil.MD5Encode(password.getBytes()));

							/**
							 * 设置推送Alias (手机推送所需使用到的别名)
							 */
							mHandler.sendMessage(mHandler.obtainMessage(
									MSG_SET_ALIAS, userId));

							/**
							 * 登录即时通讯服务器
							 */
							EMChatManager
									.getInstance()
									.login(userId,
											MD5EncodeUtil.MD5Encode(password
													.getBytes()),
											new EMCallBack() {
												// Runs only after both the server login and the chat
												// login have succeeded. Listeners of the login
												// broadcast then refresh, and the login screen
												// closes.
												@Override
												public void onSuccess() {
													pd.cancel();

													// 广播实现登陆状态更新
													Intent intent = new Intent(
															"android.intent.action.LOGIN_BROADCAST");
													PdcApplication.getInstance()
															.sendBroadcast(
																	intent);

													Activity activity = getActivity();
													// getActivity() returns null once the fragment is
													// detached, which can happen while the chat login is
													// still pending.
													if (activity != null)
														activity.finish();
												}

												@Override
												public void onProgress(int arg0,
														String arg1) {

												}

												@Override
												public void onError(int arg0,
														String arg1) {
													// The profile data saved above is kept even though
													// the chat login failed; only the dialog closes.
													pd.cancel();
												}
											});
						} catch (JSONException e) {
							e.printStackTrace();
							pd.cancel();
						}
					} else if (Integer.toString(-2).equals(result[0])) {
						pd.cancel();
						Toast.makeText(getActivity(), "用户名或密码错误",
								Toast.LENGTH_SHORT).show();
					} else if (Integer.toString(-1).equals(result[0])) {
						pd.cancel();
						Toast.makeText(getActivity(), "用户名尚未注册",
								Toast.LENGTH_SHORT).show();
					} else {
						pd.cancel();
					}
				} else {
					pd.cancel();
				}
			}
		}.execute();
	}

	/**
	 * 以用户编号作为别名设置推送
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				// Sets the alias to the user id with no tags; the outcome arrives in
				// mAliasCallback.
				JPushInterface.setAliasAndTags(PdcApplication.getInstance(),
						(String) msg.obj, null, mAliasCallback);
				// The push service is resumed here because logout stops it.
				if (JPushInterface.isPushStopped(PdcApplication.getInstance())) {
					JPushInterface.resumePush(PdcApplication.getInstance());
				}
				break;
			}
		}
	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			// Code 6002 is a timeout. The alias request is posted again after 60000 ms, but only
			// while a network connection exists. All other result codes are ignored.
			case 6002:
				// 设置超时，有网络时60秒后重试
				if (NetUtil.isConnected(PdcApplication.getInstance())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				}
				break;
			default:
				break;
			}

		}

	};
}
