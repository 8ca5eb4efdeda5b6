/*
 * Validates a phone number and password typed by the user, sends them to the login endpoint on a
 * background task, and on a 200 status stores the returned profile and token in shared data. It
 * then registers the user id as a push alias through mHandler, and signs in to EMChatManager with
 * the same id and hashed password. Only that chat login's success closes the screen and sends the
 * login broadcast. Any other status, a JSON error or a null network result cancels the progress
 * dialog and shows a toast.
 */
package com.teldarel.paodingche.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.common.PublicAct;

import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAct extends BaseActivity {
	@ViewInject(id = R.id.edit_username)
	EditText et_username;
	@ViewInject(id = R.id.edit_pwd)
	EditText et_pwd;
	@ViewInject(click = "btn_login", id = R.id.btn_to_login)
	Button btn_login;
	@ViewInject(click = "to_register", id = R.id.btn_to_register)
	Button btn_to_register;
	@ViewInject(click = "btn_to_forget_pwd", id = R.id.btn_to_forget_pwd)
	Button btn_to_forget_pwd;

	/**
	 * Starts this screen from the given activity with no extras.
	 */
	public static void lunachLogin(Activity from) {
		Intent intent = new Intent(from, LoginAct.class);
		from.startActivity(intent);
	}

	/**
	 * Matches exactly 11 digits where the first is 1 and the second is one of 3, 4, 5, 7 or 8; for
	 * example 13800000000 matches, while 12800000000 fails on its second digit.
	 */
	Pattern pa_tel = Pattern.compile("^(1[34578][0123456789])\\d{8}$");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_login);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("登录");
		init();
	}

	private void init() {
		// Prefills the phone field only when both a stored phone number and a stored password hash
		// exist, which happens once a login has reached the storing step in onPostExecute.
		if (ActivityHelper.getShareData("phone_num", null) != null
				&& ActivityHelper.getShareData("user_pwd", null) != null) {
			et_username.setText(ActivityHelper.getShareData("phone_num", null));
		}
	}

	/**
	 * 找回密码
	 * 
	 * @param v
	 */
	public void btn_to_forget_pwd(View v) {
		PublicAct.launch(this, 501);
	}

	/**
	 * 注册
	 * 
	 * @param v
	 */
	public void to_register(View v) {
		PublicAct.launch(this, 503);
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
		// The checks run in this order and only the first failure is shown; the length test comes
		// before the pattern, so a 10-digit entry gets the length message rather than the format
		// one.
		if (!SystemUtils.isHaveNetwork(this)) {
			showMessage("请检查网络连接");
		} else if ("".equals(username) || username == null) {
			showMessage("账户和密码不能为空");
		} else if (username.length() != 11) {
			showMessage("请输入11位的手机号");
		} else if (!b_tel) {
			showMessage("手机号码格式不正确");
		} else if ("".equals(userPwd) || userPwd == null) {
			showMessage("密码不能为空");
		} else {
			toLogin(username, userPwd);
		}
	}

	/**
	 * 登录
	 * 
	 * @param name
	 * @param password
	 */
	private void toLogin(final String name, final String password) {
		// The task takes name and password from the enclosing final parameters rather than from
		// execute arguments, which is why execute() is called with none.
		new AsyncTask<String, Integer, String[]>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pd.show();
				pd.setContentView(pd_view);
				progress_title.setText("登录中...");
			}

			@Override
			protected String[] doInBackground(String... params) {
				HashMap<String, String> loginParms = new HashMap<String, String>();
				loginParms.put("app_key", AppConfig.KEY);
				loginParms.put("app_secret", AppConfig.SECRECT);
				loginParms.put("loginname", name);
				// The password is sent as the MD5EncodeUtil result of its bytes in the platform
				// default charset, the same value later stored as user_pwd and used for the chat
				// login.
				loginParms.put("loginpwd",
						MD5EncodeUtil.MD5Encode(password.getBytes()));
				String[] request = null;
				// Any exception from the request is caught here and leaves request null, which
				// onPostExecute reports as a network failure.
				try {
					request = NetUtil.getRequest(URLs.LOGIN_PATH, loginParms);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return request;
			}

			@Override
			protected void onPostExecute(String[] result) {
				super.onPostExecute(result);
				if (result != null) {
					// result[0] holds the status code as text and result[1] the body; "200"
					// succeeds, "-2" and "-1" get their own messages, and any other code gets the
					// generic retry toast.
					if (Integer.toString(200).equals(result[0])) {
						try {
							// Every field is read before anything is stored, so a missing key
							// throws JSONException and leaves the previously stored values
							// untouched.
							JSONObject content = new JSONObject(result[1])
									.getJSONObject("result");
							final String userId = content.getString("uid");
							final String nickname = content
									.getString("nickname");
							final String gender = content.getString("gender");
							final String faceUrl = content.getString("face");
							// Province and city are joined with no separator.
							final String place = content.getString("province")
									+ content.getString("city");
							final String sign = content
									.getString("signature");
							final String bdy = content.getString("bday");
							final String access_token = content
									.getString("access_token");
							ActivityHelper
									.putStringData("access_token", access_token);
							ActivityHelper.putStringData("user_id", userId);
							ActivityHelper.putStringData("face_url", faceUrl);
							// Stored from the field's current text, which init reads back to
							// prefill the next login.
							ActivityHelper.putStringData("phone_num",
									et_username.getText().toString());
							ActivityHelper.putStringData("nick_name", nickname);
							ActivityHelper.putStringData("gender", gender);
							ActivityHelper.putStringData("bdy", bdy);
							// The key is spelled "palce"; readers must use this same spelling.
							ActivityHelper.putStringData("palce", place);
							ActivityHelper.putStringData("sign", sign);
							ActivityHelper.putStringData(
									"user_pwd",
									MD5EncodeUtil.MD5Encode(password.getBytes()));
							// Alias registration goes through mHandler so that the alias callback
							// can re-post the same message for a retry.
							mHandler.sendMessage(mHandler.obtainMessage(
									MSG_SET_ALIAS, userId));
							// The progress dialog stays up until the chat login reports back;
							// onError only cancels it, so the user stays on this screen with the
							// server's session data already stored.
							EMChatManager.getInstance().login(
									userId,
									MD5EncodeUtil.MD5Encode(password
											.getBytes()), new EMCallBack() {//回调
										@Override
										public void onSuccess() {	
										    pd.cancel();
										    Intent intent = new Intent(
										    "android.intent.action.LOGIN_BROADCAST");
										    sendBroadcast(intent);
											finish();
										}
										@Override
										public void onProgress(int progress, String status) {
										}
										@Override
										public void onError(int code, String message) {
											pd.cancel();
										}
									});
						} catch (JSONException e) {
							e.printStackTrace();
							pd.cancel();
							Toast.makeText(LoginAct.this, "登录失败，请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					} else if (Integer.toString(-2).equals(result[0])) {
						pd.cancel();
						Toast.makeText(LoginAct.this, "用户名或密码错误",
								Toast.LENGTH_SHORT).show();
					} else if (Integer.toString(-1).equals(result[0])) {
						pd.cancel();
						Toast.makeText(LoginAct.this, "用户名尚未注册",
								Toast.LENGTH_SHORT).show();
					} else {
						pd.cancel();
						Toast.makeText(LoginAct.this, "登录失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					pd.cancel();
					Toast.makeText(LoginAct.this, "登录失败，请检查网络连接",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private static final int MSG_SET_ALIAS = 1001;

	/**
	 * Only MSG_SET_ALIAS is handled, and msg.obj must be the user id String; after setting the
	 * alias with no tags, push is resumed if it had been stopped.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(PdcApplication.getInstance(),
						(String) msg.obj, null, mAliasCallback);
				if (JPushInterface.isPushStopped(PdcApplication.getInstance()))
					JPushInterface.resumePush(PdcApplication.getInstance());
				break;

			default:
			}
		}
	};

	/**
	 * On code 6002 with a connection, the same alias is re-posted after 1000 * 60 = 60000 ms, so
	 * it retries once a minute until another code comes back. Other codes are ignored, and with no
	 * connection nothing is retried.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 6002:
				if (NetUtil.isConnected(PdcApplication.getInstance())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				}
				break;
			}
		}
	};
}
