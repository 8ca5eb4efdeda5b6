/*
 * Edits the user's signature text. The "introduce" extra is shown in an EditText. SaveTask posts
 * the edited text as "signature" to the user-info endpoint and, on a 200 status, broadcasts a
 * login refresh and returns the text through setResult. Tapping the title, calling left_back or
 * pressing back each return the current text with RESULT_OK without sending it.
 */
package com.teldarel.paodingche.ui.activity.user;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;

import java.util.HashMap;

public class EditIntroduceAct extends BaseActivity {
	@ViewInject(id = R.id.et_edit_intro)
	EditText et_intro;
	private String tmpIntro = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_intro);

		tmpIntro = getIntent().getStringExtra("introduce");
		et_intro.setText(tmpIntro);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_editnickname_layout);
		TextView setting = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.actionbar_setting);
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new SaveTask().execute();
				
			}
		});
		TextView title = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
		title.setText(R.string.edit_sign);
		// Returns the edited text as the result even though it was never posted.
		title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("introduce", et_intro.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
				
			}
		});
		// 16 = DISPLAY_SHOW_CUSTOM only
		getSupportActionBar().setDisplayOptions(16);
		// setDisplayOptions replaces the whole option mask, which clears the up-button flag set
		// earlier, so only the custom view stays visible.
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}
	
	public void left_back(View view){
		Intent intent = new Intent();
		intent.putExtra("introduce", et_intro.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	public void save_edit(View view){
		new SaveTask().execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the unsaved text and finishes. The method returns false for every key,
		// including back after finish.
		if (keyCode==event.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("introduce", et_intro.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		}
		return false;
	}
	
	class SaveTask extends AsyncTask<String, Integer, String[]>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pd, pd_view and progress_title are inherited fields. The dialog is shown before the
			// request and cancelled in onPostExecute.
			pd.show();
			pd.setContentView(pd_view);
			progress_title.setText(R.string.please_wait);
		}
		@Override
		protected String[] doInBackground(String... arg0) {
			String[] result = null;
			HashMap<String , String> niHashMap = new HashMap<String, String>();
			niHashMap.put("app_key", AppConfig.KEY);
			niHashMap.put("access_token", ActivityHelper.getShareData("access_token", null));
			// The EditText is read from the background thread.
			niHashMap.put("signature", et_intro.getText().toString());
			try {
				// Any exception leaves result null. onPostExecute then closes the dialog and keeps
				// the screen open with no message.
				result = NetUtil.clientByPost(EditIntroduceAct.this,  URLs.EDIT_USER_INFO, niHashMap);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return  result;
				
		}
		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			pd.cancel();
			if (result!=null) {
				// result[0] carries the status code as text, and only 200 closes the screen.
				// parseInt throws NumberFormatException if that text is not numeric.
				if (Integer.parseInt(result[0])==200) {
					Intent intent = new Intent("android.intent.action.LOGIN_BROADCAST");
					sendBroadcast(intent);
					Intent intent2 = new Intent();
					intent2.putExtra("introduce", et_intro.getText().toString());
					setResult(RESULT_OK, intent2);
					finish();
				}
			}
		}
		
	}
	
}
