/*
 * Edits the nickname. It validates that the name is not empty, posts it as "nickname" to the
 * user-info endpoint through a WorkTask, and on a 200 status broadcasts a login refresh, stores
 * the name under "nick_name" and returns it through setResult. Tapping the title or pressing back
 * returns the current text with RESULT_OK without posting it. Swipe-back is turned off for this
 * screen.
 */
package com.teldarel.paodingche.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.base.PdcActivityHelper;

import java.util.HashMap;

public class EditNickNameAct extends BaseActivity implements PdcActivityHelper.EnableSwipeback{
	@ViewInject(id = R.id.et_edit_nickname)
	EditText et_nickname;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdc_edit_nickname);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_editnickname_layout);
		TextView setting = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.actionbar_setting);
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty name only shows a message, and no request is made.
				if (et_nickname.getText().toString().length()==0) {
					showMessage("昵称不能为空");
				}else {
					new SaveTask().execute();
				}

				
			}
		});
		TextView title = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
		title.setText(R.string.edit_nickname);
		title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Returns the edited name as the result, whether or not it was saved.
				Intent intent = new Intent();
				intent.putExtra("username", et_nickname.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// 16 = DISPLAY_SHOW_CUSTOM only
		getSupportActionBar().setDisplayOptions(16);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// The caller's current name fills the field before the length watcher is attached, so the
		// initial setText does not trigger the warning.
		name=getIntent().getStringExtra("username");
		et_nickname.setText(name);
		
		et_nickname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// This only warns and never truncates, and saving still posts longer names. A
				// 12-character name triggers the toast on every edit while its length is 10 or
				// more, yet the whole name is still sent.
				if (s.length()>=10) {
					Toast.makeText(EditNickNameAct.this, "要在10个字以内哦~", Toast.LENGTH_SHORT).show();
				}
			}
		});

			}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the unsaved name and finishes. The method returns false for every key.
		if (keyCode==event.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("username", et_nickname.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		}
		return false;
	}
	
	
	/**
	 * Overrides WorkTask's prepare, background and success hooks. The dialog opens in onPrepare
	 * and is cancelled in onSuccess.
	 */
	class SaveTask extends WorkTask<String, Integer, String[]>{
		
		@Override
		protected void onPrepare() {
			super.onPrepare();
			pd.show();
			pd.setContentView(pd_view);
			progress_title.setText(R.string.please_wait);
		}
		
		@Override
		public String[] workInBackground(String... arg0) throws TaskException {
			String[] result = null;
			HashMap<String , String> niHashMap = new HashMap<String, String>();
			niHashMap.put("app_key", AppConfig.KEY);
			niHashMap.put("access_token", ActivityHelper.getShareData("access_token", null));
			niHashMap.put("nickname", et_nickname.getText().toString());
			try {
				// An exception is swallowed, and the null result leads onSuccess to show the
				// network failure message.
				result = NetUtil.clientByPost(EditNickNameAct.this,  URLs.EDIT_USER_INFO, niHashMap);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return  result;
		}
		
		@Override
		protected void onSuccess(String[] result) {
			super.onSuccess(result);
			pd.cancel();
			if (result!=null) {
				// A non-null result that is not 200 closes the dialog but shows nothing and keeps
				// the screen open. parseInt throws NumberFormatException if result[0] is not
				// numeric.
				if (Integer.parseInt(result[0])==200) {
					Intent intent = new Intent("android.intent.action.LOGIN_BROADCAST");
					sendBroadcast(intent);
					// The new name is saved locally before the result is returned, so screens that
					// read "nick_name" see it afterwards.
					ActivityHelper.putStringData("nick_name", et_nickname.getText().toString());
					Intent intent2 = new Intent();
					intent2.putExtra("username", et_nickname.getText().toString());
					setResult(RESULT_OK, intent2);
					finish();
				}
			} else {
				showMessage("保存失败，请检查网络");
			}
		}
	}

	@Override
	public boolean canSwipe() {
		// Swipe-back is disabled here, unlike the publishing screen.
		return false;
	}

}
