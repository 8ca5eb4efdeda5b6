/*
 * Lets a user bind a phone number to the account by validating input, requesting an SMS code, then
 * submitting the phone, the code and a hashed password. The ViewInject annotations wire button
 * clicks to action_get_code and action_bind. Those methods send HTTP requests whose response
 * handlers post coded messages to the shared Handler, where the UI work is done. A successful code
 * request starts a 60-second countdown on the code button. A successful bind logs out the current
 * session, stores the returned user data in preferences, sets the push alias to the user id and
 * logs into chat, after which the hosting activity finishes with RESULT_OK.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.bean.LoginAuthResultInfo;
import com.teldarel.paodingche.support.bean.RegistResultInfo;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.support.lib.PrefKit;
import com.teldarel.paodingche.support.lisnter.SimpleTextWatcher;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.MD5EncodeUtil;
import com.teldarel.paodingche.utils.UITool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.keyboardsurfer.android.widget.crouton.Style;

public class BindPhoneFrament extends BaseFragment {
	@ViewInject(id = R.id.edit_bind_Phone)
	EditText edit_bind_Phone;
	@ViewInject(id = R.id.ed_bind_VerifyCode)
	EditText ed_bind_VerifyCode;
	@ViewInject(id = R.id.edit_bind_Pwd)
	EditText edit_bind_Pwd;
	@ViewInject(id = R.id.checkbox_bind_isShow)
	CheckBox checkbox_bind_isShow;
	/**
	 * The click value names the handler method, so renaming action_bind means changing it here
	 * too.
	 */
	@ViewInject(id = R.id.phone_bind_button, click = "action_bind")
	Button phone_bind_button;
	@ViewInject(id = R.id.btn_get_bind_code, click = "action_get_code")
	Button btn_get_bind_code;

	/**
	 * Created in layoutInit and started by the handler after each successful code request, so it
	 * must exist before any response arrives.
	 */
	private TimeCount time;
	/**
	 * Accepts exactly 11 digits: 1, then one of 3, 4, 5, 7 or 8, then nine more digits. For
	 * example 13812345678 matches, 12812345678 fails on the second digit, and a 10-digit number
	 * fails on length.
	 */
	Pattern pa_tel = Pattern.compile("^(1[34578][0123456789])\\d{8}$");
	/**
	 * Message code for setting the push alias, kept apart from the response codes 10003, -10003
	 * and 10004 used below.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	@Override
	protected int inflateContentView() {
		return R.layout.fragment_bind_phone;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		// 60000 ms in total with a tick every 1000 ms, so the button label counts down about once
		// a second for a minute.
		time = new TimeCount(60000, 1000);
		checkbox_bind_isShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Checked shows the password as plain text; unchecked masks it again.
				if (arg1) {
					edit_bind_Pwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					edit_bind_Pwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}

			}
		});
		SimpleTextWatcher watcher = new SimpleTextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				// One watcher is shared by all three fields, so any edit re-checks all of them.
				// The bind button is enabled only when every trimmed field is non-empty, so a
				// password of only spaces keeps it disabled.
				if (edit_bind_Pwd.getText().toString().trim().length() > 0
						&& ed_bind_VerifyCode.getText().toString().trim().length() > 0
						&& edit_bind_Phone.getText().toString().trim().length() > 0) {
					phone_bind_button.setEnabled(true);
				} else {
					phone_bind_button.setEnabled(false);
				}

			}
		};
		edit_bind_Pwd.addTextChangedListener(watcher);
		ed_bind_VerifyCode.addTextChangedListener(watcher);
		edit_bind_Phone.addTextChangedListener(watcher);

	}

	public void action_get_code(View v) {
		Matcher matcher_tel = pa_tel.matcher(edit_bind_Phone.getText().toString().trim());
		Boolean b_tel = matcher_tel.matches();
		// Checks run in order and only the first failure is shown: network, then empty phone, then
		// phone format.
		if (!HttpUtil.getInstance().isNetworkConnected()) {
			UITool.showCrouton(getActivity(), R.string.message_no_network, Style.ALERT);
		} else if (edit_bind_Phone.getText().toString().trim().length() == 0) {
			UITool.showCrouton(getActivity(), "请输入手机号码", Style.ALERT);
		} else if (b_tel == false) {
			UITool.showCrouton(getActivity(), "请输入正确的手机号码", Style.ALERT);
		} else {
			getCode(edit_bind_Phone.getText().toString().trim());
		}
	}

	/**
	 * Same checks as action_get_code plus a non-empty code and password. The watcher already
	 * disables the button for empty fields, but only these checks reject a badly formatted number.
	 */
	public void action_bind(View v) {
		Matcher matcher_tel = pa_tel.matcher(edit_bind_Phone.getText().toString().trim());
		Boolean b_tel = matcher_tel.matches();
		if (!HttpUtil.getInstance().isNetworkConnected()) {
			UITool.showCrouton(getActivity(), R.string.message_no_network, Style.ALERT);
		} else if (edit_bind_Phone.getText().toString().trim().length() == 0) {
			UITool.showCrouton(getActivity(), "请输入手机号码", Style.ALERT);
		} else if (b_tel == false) {
			UITool.showCrouton(getActivity(), "请输入正确的手机号码", Style.ALERT);
		} else if (ed_bind_VerifyCode.getText().toString().trim().length() == 0) {
			UITool.showCrouton(getActivity(), "请输入验证码", Style.ALERT);
		} else if (edit_bind_Pwd.getText().toString().trim().length() == 0) {
			UITool.showCrouton(getActivity(), "请输入密码", Style.ALERT);
		} else {
			bindPhone();
		}
	}

	private void bindPhone() {
		showWaitDialog("绑定中...");
		// The password is sent as an MD5 hash of its trimmed bytes rather than as typed. The phone
		// and code are trimmed the same way as in validation.
		String[][] params = new String[][] {
				{ "mobile", edit_bind_Phone.getText().toString().trim() },
				{ "bind_key", ed_bind_VerifyCode.getText().toString().trim() },
				{ "password",
						MD5EncodeUtil.MD5Encode(edit_bind_Pwd.getText().toString().trim().getBytes()) } };
		// Sent with the token variant of the request; the response goes to bindHandler.
		HttpUtil.getInstance().httpNormalTokenGet(Configure.POST_BIND, params, bindHandler);

	}

	/**
	 * 获取短信验证码
	 * 
	 * @param mobile
	 */
	private void getCode(String mobile) {
		showWaitDialog("获取中...");
		// Sends the phone number with requesttype set to reg; smsHandler handles the response.
		String[][] pamrsm = new String[][] { { "mobile", mobile }, { "requesttype", "reg" } };
		HttpUtil.getInstance().httpNormalGet(Configure.GET_SMS_CODE, pamrsm, smsHandler);
	}

	/**
	 * Forwards results to the Handler as messages: success posts 10003 with the parsed result, and
	 * errors post -10003 with the integer server code.
	 */
	private ResponseHandlerInterface smsHandler = new BaseJsonPaseHandler<RegistResultInfo>(
			new TypeToken<ResponseObject<RegistResultInfo>>() {}) {

		@Override
		protected void onSuccess(RegistResultInfo result) {
			UITool.sendMsg(10003, result, handle);

		}

		@Override
		protected void onResultError(int code) {
			UITool.sendMsg(-10003, code, handle);

		}

		@Override
		protected Activity getActivity() {
			return BindPhoneFrament.this.getActivity();
		}

	};

	/**
	 * Bind failures reuse -10003, so one error mapping covers both requests. Success posts 10004
	 * with the login data.
	 */
	private ResponseHandlerInterface bindHandler = new BaseJsonPaseHandler<LoginAuthResultInfo>(
			new TypeToken<ResponseObject<LoginAuthResultInfo>>() {}) {

		@Override
		protected void onSuccess(LoginAuthResultInfo result) {
			UITool.sendMsg(10004, result, handle);

		}

		@Override
		protected void onResultError(int code) {
			UITool.sendMsg(-10003, code, handle);

		}

		@Override
		protected Activity getActivity() {
			return BindPhoneFrament.this.getActivity();
		}

	};

	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10003:
				hideWaitDialog();
				// The countdown starts only on success, so a failed request can be retried at
				// once.
				time.start();
				Toast.makeText(getActivity(), "获取成功", Toast.LENGTH_SHORT).show();

				break;
			case -10003:
				hideWaitDialog();
				// msg.obj is the integer code from onResultError. 10102 means the number is bound
				// to another account, 10104 means the limit of five code messages for the number
				// was exceeded, and 102 means a wrong code. Any other code only hides the dialog
				// and shows no message.
				int code = (Integer) msg.obj;
				if (code == 10102) {
					UITool.showCrouton(getActivity(), "该手机号码已绑定其他帐号", Style.ALERT);
				} else if (code == 10104) {
					UITool.showCrouton(getActivity(), "同一手机号验证码短信发送超出5条,请明天再试",
							Style.ALERT);
				} else if (code == 102) {
					UITool.showCrouton(getActivity(), "验证码错误", Style.ALERT);
				}
				break;
			// The wait dialog stays open here and is hidden only when chat login ends in
			// loginChat.
			case 10004:
				LoginAuthResultInfo loginAuthResultInfo = (LoginAuthResultInfo) msg.obj;
				exitElse(loginAuthResultInfo);
				break;
			case MSG_SET_ALIAS:
				// Push was stopped in exitElse before logout, so it is resumed before the alias is
				// set to the user id.
				JPushInterface.resumePush(PdcApplication.getInstance());
				JPushInterface.setAliasAndTags(PdcApplication.getInstance(), (String) msg.obj, null, null);
				break;
			}
		}

	};

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores clicking when the countdown ends; onTick disables the button every second
			// so code requests are blocked meanwhile.
			btn_get_bind_code.setClickable(true);
			btn_get_bind_code.setTextColor(Color.WHITE);
			btn_get_bind_code.setText("重新获取");

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_get_bind_code.setClickable(false);
			btn_get_bind_code.setTextColor(Color.WHITE);
			// Whole seconds left, by integer division; for example 45300 ms shows 45.
			btn_get_bind_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Logs into chat with the credentials from the bind response. Only success closes the activity
	 * with RESULT_OK; an error just hides the dialog and leaves the screen open.
	 */
	private void loginChat(final String userId, String password) {

		EMChatManager.getInstance().login(userId, password, new EMCallBack() {

			@Override
			public void onSuccess() {
				hideWaitDialog();
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}

			@Override
			public void onProgress(int arg0, String arg1) {

			}

			@Override
			public void onError(int arg0, String arg1) {
				hideWaitDialog();
			}
		});
	}

	/**
	 * Stops push and logs out the current session before the new identity is written to
	 * preferences.
	 */
	private void exitElse(final LoginAuthResultInfo loginAuthResultInfo) {
		JPushInterface.stopPush(PdcApplication.getInstance());
		PdcApplication.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				PrefKit.writeString(getActivity(), "access_token",
						loginAuthResultInfo.access_token);
				PrefKit.writeInt(getActivity(), "isAuth", 1);
				PrefKit.writeString(getActivity(), "user_id", loginAuthResultInfo.uid);
				PrefKit.writeString(getActivity(), "face", loginAuthResultInfo.face);
				PrefKit.writeString(getActivity(), "gender", loginAuthResultInfo.gender);
				PrefKit.writeString(getActivity(), "nick_name",
						loginAuthResultInfo.nickname);
				PrefKit.writeString(getActivity(), "signture",
						loginAuthResultInfo.signature);
				PrefKit.writeString(getActivity(), "phone_num", loginAuthResultInfo.phone);
				// Alias setup goes through the handler with the uid, and chat login starts right
				// after without waiting for it.
				handle.sendMessage(handle.obtainMessage(MSG_SET_ALIAS, loginAuthResultInfo.uid));
				loginChat(loginAuthResultInfo.easemobuid, loginAuthResultInfo.easemobpwd);
			}

			@Override
			public void onProgress(int arg0, String arg1) {

			}

			@Override
			public void onError(int arg0, String arg1) {
				// A logout error still runs the success path, so the new credentials are stored
				// and chat login proceeds either way.
				onSuccess();
			}
		});
	}

}
