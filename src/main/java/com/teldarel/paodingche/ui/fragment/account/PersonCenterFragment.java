/*
 * Shows and edits the signed-in user's profile using the shared-data keys written at login. Each
 * edit handler starts an activity with its own request code, and onActivityResult sends each
 * result to the matching view or next step. A new avatar takes two steps, picking (150) and then
 * cropping (110), and EditImgTask uploads the cropped file through the shared protraitPath field.
 * Logout stops push, logs out of the chat server, clears every stored profile key, broadcasts the
 * change and finishes all activities.
 */
package com.teldarel.paodingche.ui.fragment.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.easemob.EMCallBack;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.PdcApplication;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.AppManager;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.crop.ClipPictureActivity;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.pic.SelectPicAct;
import com.teldarel.paodingche.ui.activity.pic.base.ImageLoader;
import com.teldarel.paodingche.ui.activity.user.EditIntroduceAct;
import com.teldarel.paodingche.ui.activity.user.EditNickNameAct;
import com.teldarel.paodingche.ui.activity.user.EditPwdAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.widget.RoundImageView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterFragment extends ABaseFragment {
	@ViewInject(id = R.id.tv_user_account)
	TextView account;// 账号
	@ViewInject(click = "edit_img", id = R.id.iv_edit_user_img)
	RoundImageView iv_edit_user_img;// 头像
	@ViewInject(click = "to_edit_name", id = R.id.tv_edit_nickname)
	TextView nickname;// 昵称
	@ViewInject(click = "to_edit_pwd", id = R.id.rl_edit_pwd)
	RelativeLayout rl_edit_pwd;
	@ViewInject(id = R.id.tv_edit_user_sex)
	TextView tv_edit_user_sex;// 性别
	@ViewInject(id = R.id.tv_edit_area)
	TextView tv_edit_area;// 地区
	@ViewInject(click = "to_edit_intro", id = R.id.tv_edit_user_introduce)
	TextView edit_introduce;// 介绍
	@ViewInject(click = "to_edit_birth", id = R.id.ll_edit_birthday)
	LinearLayout ll_edit_birthday;
	@ViewInject(id = R.id.tv_edit_bday)
	TextView tv_edit_bday;// 生日
	@ViewInject(click = "exit_login", id = R.id.tv_exit_login)
	TextView tv_exit_login;

	/**
	 * Set first to the picked image and then to the cropped file. EditImgTask reads it when it
	 * uploads.
	 */
	private String protraitPath = null;

	public static ABaseFragment newInstance() {
		return new PersonCenterFragment();
	}

	@Override
	protected int inflateContentView() {
		return R.layout.pdc_person_center_fragment;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);

		// The stored gender string is parsed as an index into AppConfig.USER_SEXY; for example,
		// "1" shows USER_SEXY[1].
		PdcApplication.imgLoader.disImage(
				ActivityHelper.getShareData("face_url", null),
				iv_edit_user_img, PdcApplication.nobody_options);
		account.setText(ActivityHelper.getShareData("phone_num", null));
		nickname.setText(ActivityHelper.getShareData("nick_name", null));
		tv_edit_user_sex.setText(AppConfig.USER_SEXY[Integer
				.parseInt(ActivityHelper.getShareData("gender", null))]);
		tv_edit_area.setText(ActivityHelper.getShareData("palce", null));
		edit_introduce.setText(ActivityHelper.getShareData("sign", null));
		tv_edit_bday.setText(ActivityHelper.getShareData("bdy", null));
	}

	/**
	 * 更换头像
	 * 
	 * @param v
	 */
	public void edit_img(View v) {
		Intent intent = new Intent(getActivity(), SelectPicAct.class);
		intent.putExtra("select_pic", 8);
		// Request codes 150, 180 and 130 must match the cases in onActivityResult. The password
		// editor is started without a result, so nothing on this screen refreshes after it.
		startActivityForResult(intent, 150);
	}

	/**
	 * 编辑昵称
	 * 
	 * @param v
	 */
	public void to_edit_name(View v) {
		Intent intent = new Intent(getActivity(), EditNickNameAct.class);
		intent.putExtra("username", nickname.getText().toString());
		startActivityForResult(intent, 180);
	}

	/**
	 * 编辑密码
	 * 
	 * @param v
	 */
	public void to_edit_pwd(View v) {
		Intent intent = new Intent(getActivity(), EditPwdAct.class);
		startActivity(intent);
	}

	/**
	 * 编辑签名
	 * 
	 * @param v
	 */
	public void to_edit_intro(View v) {
		Intent intent = new Intent(getActivity(), EditIntroduceAct.class);
		intent.putExtra("introduce", edit_introduce.getText().toString());
		startActivityForResult(intent, 130);
	}

	/**
	 * 退出登录
	 * 
	 * @param v
	 */
	public void exit_login(View v) {
		// The negative button has no listener, so it only dismisses the dialog.
		new AlertDialogWrapper.Builder(getActivity())
				.setTitle(R.string.remind)
				.setMessage(R.string.exit_login_remind)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 退出极光推送
								JPushInterface.stopPush(PdcApplication
										.getInstance());

								// 退出即时通讯服务器
								PdcApplication.getInstance().logout(
										new EMCallBack() {
											@Override
											public void onSuccess() {
												// Clears the same ten keys login writes. With
												// phone_num and user_pwd null, the login screen no
												// longer prefills the phone number.
												ActivityHelper.putStringData(
														"access_token", null);
												ActivityHelper
														.putStringData(
																"user_id",
																null);
												ActivityHelper
														.putStringData(
																"face_url",
																null);
												ActivityHelper
														.putStringData(
																"phone_num",
																null);
												ActivityHelper
														.putStringData(
																"nick_name",
																null);
												ActivityHelper
														.putStringData(
																"gender",
																null);
												ActivityHelper.putStringData(
														"bdy", null);
												ActivityHelper
														.putStringData(
																"palce", null);
												ActivityHelper.putStringData(
														"sign", null);
												ActivityHelper.putStringData(
														"user_pwd", null);

												// 广播实现登陆状态更新
												Intent intent = new Intent(
														"android.intent.action.EXITLOGIN_BROADCAST");
												getActivity().sendBroadcast(
														intent);
												AppManager.getAppManager()
														.finishAllActivity();
											}

											@Override
											public void onProgress(int arg0,
													String arg1) {

											}

											@Override
											public void onError(int arg0,
													String arg1) {
												// A failed chat logout still runs the full local
												// logout.
												onSuccess();
											}
										});
							}
						}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
		if (resultCode == -1) {
			switch (requestCode) {
			case 150:// 更换头像
				if (data != null) {
					// The picked path is handed straight to the crop screen, whose result comes
					// back under request code 110.
					protraitPath = data.getStringExtra("path");
					Intent intent = new Intent(getActivity(),
							ClipPictureActivity.class);
					intent.putExtra("path", protraitPath);
					startActivityForResult(intent, 110);
				}

				break;
			case 130:// 修改签名
				String introTmp = data.getExtras().getString("introduce");
				edit_introduce.setText(introTmp);
				break;
			case 180:// 更改昵称
				if (resultCode == -1) {
					String nicknameTemp = data.getStringExtra("username");
					nickname.setText(nicknameTemp);
				}
				break;
			case 110:
				if (data != null) {
					String bis = data.getStringExtra("username");

					// The crop result's "username" extra is appended to the app's image directory
					// as is, so it must carry its own separator.
					protraitPath = PdcApplication.getInstance().getImagePath()
							+ bis;

					// Shows the cropped image right away, before the upload finishes.
					ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
							PdcApplication.getInstance().getImagePath() + bis,
							iv_edit_user_img);

					/** 上传修改过后的图片文件 */
					new EditImgTask().execute();
				}
				break;
			}
		}
	}

	/**
	 * Uploads app_key, the stored access_token and the file at protraitPath to the profile edit
	 * endpoint, then stores the face URL the server returns.
	 */
	class EditImgTask extends WorkTask<String, Integer, String[]> {
		@Override
		public String[] workInBackground(String... params)
				throws TaskException {
			// Stays null if the request throws, which makes onSuccess show the failure toast.
			String ss[] = null;
			HashMap<String, Object> imgParms = new HashMap<String, Object>();
			imgParms.put("app_key", AppConfig.KEY);
			imgParms.put("access_token",
					ActivityHelper.getShareData("access_token", null));

			imgParms.put("pic", new File(protraitPath));

			try {
				ss = NetUtil.postImgRequest2(URLs.EDIT_USER_INFO, imgParms,
						getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ss;
		}

		@Override
		protected void onSuccess(String[] result) {
			super.onSuccess(result);
			if (null != result) {
				// A non-200 status shows no message.
				if (Integer.parseInt(result[0]) == 200) {
					try {
						JSONObject jsonObject = new JSONObject(result[1]);
						JSONObject jsonResult = jsonObject
								.getJSONObject("result");

						ActivityHelper.putStringData("face_url",
								jsonResult.getString("face"));

						// 广播实现登陆状态更新
						Intent intent = new Intent("android.intent.action.LOGIN_BROADCAST");
						getActivity().sendBroadcast(intent);

						Toast.makeText(getActivity(), "修改成功",
								Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				Toast.makeText(getActivity(), "修改失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
