/*
 * Runs the final registration step: it collects an optional cropped avatar, a nickname, a gender
 * and a password, and posts them together with the phone number and code passed in the argument
 * list. check_phone opens SelectPicAct with request 150, and that result is sent on to
 * ClipPictureActivity with request 110, which finally sets protraitPath. commit validates the form
 * and calls upLoadImg, whose AsyncTask posts the fields. On a 200 response it stores the returned
 * profile through ActivityHelper, queues a push alias for the user id, and logs into the chat
 * service with EMChatManager. A successful login broadcasts the login, opens AuthCarAct and
 * finishes every activity through AppManager. The handler and mAliasCallback retry the alias every
 * 60 seconds while the push service returns 6002 and the device is connected.
 */
package com.teldarel.paodingche.ui.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.PdcApplication;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.AppManager;
import com.teldarel.paodingche.common.utils.MD5EncodeUtil;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.crop.ClipPictureActivity;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.aboutcar.AuthCarAct;
import com.teldarel.paodingche.ui.activity.pic.SelectPicAct;
import com.teldarel.paodingche.ui.activity.pic.base.ImageLoader;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.widget.RoundImageView;
import com.teldarel.paodingche.ui.widget.pop.ChooseSexyPopWindows;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RegitserDoneFragment extends ABaseFragment {

	@ViewInject(click = "check_phone",id = R.id.iv_upload_img)
	RoundImageView user_img;
	@ViewInject(click = "choose_sex",id = R.id.tv_choose_sex)
	TextView tv_choose_sex;
	@ViewInject(id = R.id.et_re_done_username)
	EditText name;
	@ViewInject(id = R.id.et_user_pwd_again)
	EditText pwd_again;
	@ViewInject(id = R.id.tv_register_pic_tips)
	TextView tv_register_pic_tips;
	@ViewInject(click = "commit",id = R.id.btn_register_commit)
	Button btn_commit;
	/**
	 * While this is null, no picture part is added to the registration request.
	 */
	private String protraitPath = null;
	private Bitmap img = null;
	/**
	 * Gender code sent to the server: 0 by default or for any other choice, 1 for the first
	 * option, 2 for the second.
	 */
	private int sexy = 0;
	/**
	 * Replaced in layoutInit by the argument list. Index 0 is sent as mobile and index 1 as
	 * bind_key.
	 */
	private ArrayList<String> parms = new ArrayList<String>();
	
	public static ABaseFragment newInstance(ArrayList<String> parms) {
		RegitserDoneFragment regitserDoneFragment = new RegitserDoneFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("extra_list", parms);
		regitserDoneFragment.setArguments(bundle);
		return regitserDoneFragment;
	}
	
	@Override
	protected int inflateContentView() {
		return R.layout.fragment_register_done;
	}
	
	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		// Assumes the fragment was built through newInstance, since that is the only place the
		// "extra_list" argument is set.
		parms = getArguments().getStringArrayList("extra_list");
	}
	
	/** 选择照片**/
	public void check_phone(View v) {
		Intent intent = new Intent(getActivity(), SelectPicAct.class);
		intent.putExtra("select_pic", 8);
		// Request code 150 routes the picked path into the first case of onActivityResult.
		startActivityForResult(intent, 150);
	}

	 /**
	  * 选择性别
	  * */
	public void choose_sex(View v) {
		new ChooseSexyPopWindows(getActivity(), findViewById(R.id.tv_choose_sex), new ChooseSexyPopWindows.ChooseSexyPopCallBack() {
			
			@Override
			public void secondButton(int pos) {
				// Maps the popup position to a label and a gender code. For example, position 1
				// shows 女 and sets sexy to 2.
				if (pos == 0) {
					tv_choose_sex.setText("男");
					sexy = 1;
				}else if (pos == 1) {
					tv_choose_sex.setText("女");
					sexy = 2;
				}else{
					tv_choose_sex.setText("神秘");
					sexy = 0;
				}
			}
		});
	}
	
	/**
	 * 提交
	 * */
	public void commit(View v) {
		if (name.getText().toString().trim() == null || "".equals(name.getText().toString().trim())) {
			Toast.makeText(getActivity(), "昵称不能空", Toast.LENGTH_SHORT).show();
		}else{
			// Counts characters after trimming, so an eight-character nickname such as abcdefgh is
			// rejected.
			if (name.getText().toString().trim().length() > 7 ) {
				Toast.makeText(getActivity(), "昵称不能超过7个字", Toast.LENGTH_SHORT).show();
			}else{
				// Passes as soon as choose_sex has written any label into the text view.
				if (tv_choose_sex.length() ==0) {
					Toast.makeText(getActivity(), "请选择性别", Toast.LENGTH_SHORT).show();
				}else if (pwd_again.length() == 0) {
					Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
				}else if (pwd_again.length() <6) {
					Toast.makeText(getActivity(), "密码不能少于6位", Toast.LENGTH_SHORT).show();
				}else{
					upLoadImg(img);
				}
			}
		}
	}
	
	
	/**
	 * 上传昵称和图片
	 * **/
	private void upLoadImg(final Bitmap bitmap) {
		new AsyncTask<String, Integer, String[]>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pd.show();
				pd.setContentView(pd_view);
				progress_title.setText("注册中...");
			}

			@Override
			protected String[] doInBackground(String... params) {
				// LinkedHashMap keeps the form fields in insertion order when they are posted.
				Map<String, Object> loadParms = new LinkedHashMap<String, Object>();
				loadParms.put("app_key", AppConfig.KEY);
				loadParms.put("app_secret", AppConfig.SECRECT);
				loadParms.put("mobile", parms.get(0));
				loadParms.put("bind_key", parms.get(1));
				loadParms.put("gender", sexy + "");
				// The password is sent as an MD5 hash of its text bytes. The same hash is stored
				// locally and used for the chat login below.
				loadParms.put("password", MD5EncodeUtil.MD5Encode(pwd_again.getText().toString().getBytes()));
				loadParms.put("nickname", name.getText().toString());
				// Coordinates are sent only when both are non-zero and a city is known. Otherwise
				// both keys are still sent, but with empty values.
				if ( PdcApplication.getInstance().mLat!=0.0 && PdcApplication.getInstance().mLong!=0.0 &&  PdcApplication.getInstance().mCity!=null ) {
					loadParms.put("lastlat",""+ PdcApplication.getInstance().mLat);
					loadParms.put("lastlng",""+ PdcApplication.getInstance().mLong);
				}else{
					loadParms.put("lastlat","");
					loadParms.put("lastlng","");
				}
				if (protraitPath != null) {
					loadParms.put("pic", new File(protraitPath));
				}
				String[] backResult = null;
				try {
					// Any exception leaves backResult null, which onPostExecute reports as a
					// registration failure.
					backResult = NetUtil.postImgRequest2(URLs.COMMIT_REGIST,loadParms,getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return backResult;
			}

			@Override
			protected void onPostExecute(String[] result) {
				super.onPostExecute(result);
					if (result != null) {
						// Only status 200 continues. Any other status, or a JSON parse error,
						// cancels the dialog and shows a failure toast.
						if (Integer.parseInt(result[0]) == 200) {
							JSONObject jsonData;
							try {
								jsonData = new JSONObject(result[1]);
									JSONObject jsonObject2 = jsonData.getJSONObject("result");
									final String userId = jsonObject2.getString("uid");
									String nickname = jsonObject2.getString("nickname");
									String gender = jsonObject2.getString("gender");
									String faceUrl = jsonObject2.getString("face");
									// Province and city are joined into one string and stored
									// under the key "palce".
									String place = jsonObject2.getString("province")+jsonObject2.getString("city");
									String sign = jsonObject2.getString("signature");
									String bdy = jsonObject2.getString("bday");
									String access_token = jsonObject2.getString("access_token");
									ActivityHelper.putStringData("gender", gender);
									ActivityHelper.putStringData("bdy", bdy);
									ActivityHelper.putStringData("palce", place);
									ActivityHelper.putStringData("sign", sign);
									ActivityHelper.putStringData("access_token", access_token);
									ActivityHelper.putStringData("user_id", userId);
									ActivityHelper.putStringData("face_url", faceUrl);
									ActivityHelper.putStringData("phone_num", parms.get(0));
									ActivityHelper.putStringData("nick_name", nickname);
									ActivityHelper.putStringData("user_pwd", MD5EncodeUtil.MD5Encode(pwd_again.getText().toString().getBytes()));
									//设置别名
									handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, userId));
									// 环信登录
									EMChatManager.getInstance().login(userId, MD5EncodeUtil.MD5Encode(pwd_again.getText().toString().getBytes()), new EMCallBack() {
										// 登陆成功
										@Override
										public void onSuccess() {
											pd.cancel();
											Intent intent = new Intent("android.intent.action.LOGIN_BROADCAST");
											getActivity().sendBroadcast(intent);
											// AuthCarAct is launched before AppManager finishes
											// all the activities.
											AuthCarAct.launch(getActivity(),0, null);
											AppManager.getAppManager().finishAllActivity();
										}
										
										@Override
										public void onProgress(int progress, String status) {}
										
										@Override
										public void onError(int code, String message) {
											// A failed chat login only closes the dialog and shows
											// no message, even though the profile is already
											// stored.
											pd.cancel();
										}
									});
							} catch (JSONException e) {
								e.printStackTrace();
								pd.cancel();
								Toast.makeText(getActivity(), "注册失败", Toast.LENGTH_SHORT).show();
							}
						} else {
							pd.cancel();
							Toast.makeText(getActivity(), "注册失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						pd.cancel();
						Toast.makeText(getActivity(), "注册失败", Toast.LENGTH_SHORT).show();
					}
				}
		}.execute();
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 150:
	    		if (null != data) {
					// The picked path is stored right away and then handed to the crop screen,
					// whose result comes back as request 110.
					protraitPath = data.getStringExtra("path");
					Intent intent = new Intent(getActivity(), ClipPictureActivity.class);
					intent.putExtra("path", protraitPath);
					startActivityForResult(intent, 110);
				}
	    		break;
			case 110:
				if(null != data){
					String username = data.getStringExtra("username");
					// After cropping, the path becomes the application image directory plus the
					// returned "username" extra, replacing the path picked earlier.
					protraitPath = PdcApplication.getInstance().getImagePath()+username;
					ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(PdcApplication.getInstance().getImagePath()+username, user_img);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 极光推送
	 *
	 * */
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Only MSG_SET_ALIAS is handled: the message object becomes the alias, and tags are passed as
	 * null.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(PdcApplication.getInstance(), (String) msg.obj, null,mAliasCallback);
				break;
			}
		}
	};
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Code 0 needs no action. Code 6002 re-posts the same alias after 1000 * 60 = 60,000
			// ms, but only while the network is connected. Any other code is dropped without a
			// retry.
			switch (code) {
			case 0:
				break;
			case 6002:// Retry after 60s
				if (NetUtil.isConnected(PdcApplication.getInstance())) {
					handler.sendMessageDelayed(
							handler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				}
				break;
			default:
				break;
			}
		}
	};
}
