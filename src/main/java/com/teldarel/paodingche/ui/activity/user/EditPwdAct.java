/*
 * Changes the account password. Local checks run in a fixed order before SavePwdTask posts MD5
 * hashes of the old and new passwords to the user-info endpoint. On a 200 status it stops JPush,
 * logs out through the application, clears the stored user data, broadcasts an exit-login intent
 * and finishes every activity registered with AppManager. The user must then sign in again with
 * the new password.
 */
package com.teldarel.paodingche.ui.activity.user;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.PdcApplication;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.AppManager;
import com.teldarel.paodingche.common.utils.MD5EncodeUtil;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;

import java.util.HashMap;

public class EditPwdAct extends BaseActivity {
	@ViewInject(id = R.id.et_edit_old_pwd)
	EditText et_old_pwd;
	@ViewInject(id = R.id.et_edit_new_pwd)
	EditText et_new_pwd;
	@ViewInject(id = R.id.et_edit_new_pwd_again)
	EditText et_new_pwd_again;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_pwd);
		// Registers this screen so that finishAllActivity after logout closes it along with the
		// others.
		AppManager.getAppManager().addActivity(EditPwdAct.this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_editnickname_layout);
		TextView setting = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_setting);
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The first failing check wins, and the old password is only checked for being
				// non-empty. For example, a 5-character new password shows the minimum-length
				// message even when the confirmation matches.
				if (et_old_pwd.length() == 0) {
					Toast.makeText(EditPwdAct.this, "请输入原始密码", Toast.LENGTH_SHORT).show();
				}else if(et_new_pwd.length()==0){
					Toast.makeText(EditPwdAct.this, "请输入新密码", Toast.LENGTH_SHORT).show();
				}else if(et_new_pwd.length()<6){
					Toast.makeText(EditPwdAct.this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
				} else if (!et_new_pwd_again.getText().toString().equals(et_new_pwd.getText().toString())) {
					Toast.makeText(EditPwdAct.this, "密码不一致", Toast.LENGTH_SHORT).show();
				}else {
					new SavePwdTask().execute();
				}
				 
			}
		});
		TextView title = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
		title.setText(R.string.edit_pwd);
		// Tapping the title just closes the screen without saving.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 16 = DISPLAY_SHOW_CUSTOM only
		getSupportActionBar().setDisplayOptions(16);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		
	}

	public void save_edit(View view) {

	}

	class SavePwdTask extends AsyncTask<String, Integer, String[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.show();
			pd.setContentView(pd_view);
			progress_title.setText(R.string.please_wait);
		}

		@Override
		protected String[] doInBackground(String... arg0) {
			String[] result = null;
			HashMap<String, String> pwdParms = new HashMap<String, String>();
			pwdParms.put("app_key", AppConfig.KEY);
			pwdParms.put("access_token", ActivityHelper.getShareData("access_token", null));
			// Both passwords are hashed with MD5EncodeUtil from the string's bytes, and only the
			// hashes go into the request.
			pwdParms.put("oldpassword", MD5EncodeUtil.MD5Encode(et_old_pwd.getText().toString().getBytes()));
			pwdParms.put("newpassword", MD5EncodeUtil.MD5Encode(et_new_pwd.getText().toString().getBytes()));
			try {
				result = NetUtil.clientByPost(EditPwdAct.this, URLs.EDIT_USER_INFO, pwdParms);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			pd.cancel();
			// A null result from a swallowed exception and a non-200 code both end in the failure
			// toast. parseInt throws NumberFormatException if result[0] is not numeric.
			if (result!=null && Integer.parseInt(result[0]) == 200) {
					// Push is stopped before logging out, and the local cleanup runs in the logout
					// callback.
					JPushInterface.stopPush(PdcApplication.getInstance());
					PdcApplication.getInstance().logout(new EMCallBack() {
						
						@Override
						public void onSuccess() {
							// Each stored user key is overwritten with null, so nothing from the
							// old session remains in the shared data.
							ActivityHelper.putStringData("access_token", null);
							ActivityHelper.putStringData("user_id", null);
							ActivityHelper.putStringData("face_url", null);
							ActivityHelper.putStringData("phone_num", null);
							ActivityHelper.putStringData("nick_name", null);
							ActivityHelper.putStringData("gender", null);
							ActivityHelper.putStringData("bdy", null);
							ActivityHelper.putStringData("palce", null);
							ActivityHelper.putStringData("sign", null);
							ActivityHelper.putStringData("user_pwd", null);
							Intent intent = new Intent(
									"android.intent.action.EXITLOGIN_BROADCAST");
							sendBroadcast(intent);
							// Closes every activity registered with AppManager, including this
							// one.
							AppManager.getAppManager().finishAllActivity();
						}
						
						@Override
						public void onProgress(int arg0, String arg1) {
							
						}
						
						@Override
						public void onError(int arg0, String arg1) {
							// An error runs the same cleanup as success, so the local session is
							// cleared even if the logout call fails.
							onSuccess();
							
						}
					});
			} else {
				Toast.makeText(EditPwdAct.this, "修改密码失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
