/*
 * Collects a licence plate, an optional message and an optional photo, then posts them to the
 * move-car endpoint. The post also carries the stored access token and the application's latitude
 * and longitude. The plate joins the text of two picker-driven TextViews with the typed EditText,
 * which is kept upper case, and the joined string must match pa_tel before the background task
 * runs. A drop-down PopupWindow offers three preset messages for the extra-text field. Photos come
 * from the camera (request 5001) or are handled as gallery results (5002), and their file path is
 * kept in protraitPath for upload. Login is checked on every resume and again before sending.
 */
package com.teldarel.paodingche.ui.fragment.movecar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.PdcApplication;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.pic.ImageChooseUtils;
import com.teldarel.paodingche.ui.activity.user.LoginAndRegistAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.widget.pop.ChooseCarPPopWindows;
import com.teldarel.paodingche.ui.widget.pop.ChooseStrPPopWindows;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoveCarFragment extends ABaseFragment {
	@ViewInject(id = R.id.rl_parent)
	RelativeLayout parent;

	@ViewInject(click = "send_move_car", id = R.id.btn_to_move_car)
	Button btn_to_move_car;

	@ViewInject(id = R.id.et_sign_car_num)
	EditText et_car_num;

	@ViewInject(click = "check_palce", id = R.id.tv_choose_place)
	TextView tv_choose_place;

	@ViewInject(click = "check_str", id = R.id.tv_choose_number_str)
	TextView tv_choose_number_str;

	@ViewInject(click = "take_pic", id = R.id.rl_take_move_pic)
	RelativeLayout rl_take_move_pic;

	@ViewInject(click = "delete_pic", id = R.id.iv_move_car_pic)
	ImageView iv_move_car_pic;

	@ViewInject(id = R.id.rl_movecar_pic)
	RelativeLayout rl_movecar_pic;

	@ViewInject(id = R.id.et_move_car_extra)
	EditText et_move_car_extra;

	@ViewInject(id = R.id.btn_select, click = "btn_select")
	ImageView btn_select;

	private String protraitPath;// 图片地址

	private Bitmap img = null;

	public static ABaseFragment newInstance() {
		return new MoveCarFragment();
	}

	@Override
	protected int inflateContentView() {

		return R.layout.fragment_move_car;
	}

	// 只能输入汉字英数字 及下划线
	Pattern pa_tel = Pattern.compile("^[\u4e00-\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\u4e00-\u9fa5]$");

	/**
	 * Built once in layoutInit through initPopuWindow and reused for every showing, so
	 * btn_select's handler relies on layoutInit having run.
	 */
	private PopupWindow selectPopupWindow = null;

	private ArrayList<String> datas = new ArrayList<String>();
	private ListView listView = null;
	private OptionsAdapter optionsAdapter;

	/**
	 * Step counter for the upper-casing rewrite in afterTextChanged: 0 idle, 1 text cleared and
	 * waiting to re-append srString, 2 re-appended and waiting for the resulting callback to reset
	 * to 0.
	 */
	private int changeCase;

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		et_car_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button is enabled only while the plate field holds text; because the rewrite
				// below fires this callback again, the final state follows the final text.
				if (s.toString().length() == 0) {
					btn_to_move_car.setEnabled(false);
				} else {
					btn_to_move_car.setEnabled(true);
				}
				// Editing s inside afterTextChanged re-enters this callback, so the rewrite takes
				// three passes. Example: typing "a" gives pass 1 (changeCase 0), which saves "A"
				// and clears; pass 2 (changeCase 1) appends "A"; pass 3 (changeCase 2) resets to 0
				// so the appended text is not processed again.
				if (changeCase == 0) {
					srString = s.toString().toUpperCase();
					// When the field was emptied, changeCase stays 0, so nothing is re-appended
					// afterwards.
					if (s.toString().equals("")) {
						changeCase = 0;
					} else {
						changeCase = 1;
					}
					s.clear();
				} else if (changeCase == 1) {
					changeCase = 2;
					s.append(srString);
				} else {
					changeCase = 0;
				}
			}
		});

		initPopuWindow();
	}

	public void btn_select(View v) {
		popupWindwShowing();
	}

	/**
	 * 使选择窗口显示
	 */
	public void popupWindwShowing() {
		// The arrow icon shows "up" while the list is open, and the dismiss listener set in
		// initPopuWindow turns it back. The -3 offset pulls the drop-down three pixels up over the
		// bottom edge of parent.
		btn_select.setImageResource(R.drawable.common_navigation_up);
		selectPopupWindow.showAsDropDown(parent, 0, -3);
	}

	private void initPopuWindow() {
		// Clearing first keeps the list at exactly three entries if the layout is initialised
		// again.
		datas.clear();
		datas.add("美女,你的车挡道了,过来挪一下,谢谢!");
		datas.add("帅哥,你的车挡道了,过来挪一下,谢谢!");
		datas.add("亲,你的车挡道了,过来挪一下,谢谢!");

		View loginwindow = getActivity().getLayoutInflater().inflate(R.layout.options, null);
		// Passing true makes the popup focusable, so it takes touch and key input until it is
		// dismissed.
		selectPopupWindow = new PopupWindow(loginwindow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setOutsideTouchable(true);
		listView = (ListView) loginwindow.findViewById(R.id.list);
		optionsAdapter = new OptionsAdapter(datas, getActivity());
		listView.setAdapter(optionsAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Replaces, rather than appends to, whatever the user had typed in the extra
				// field.
				et_move_car_extra.setText(datas.get(position));
				selectPopupWindow.dismiss();
			}

		});

		selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				btn_select.setImageResource(R.drawable.common_navigation_down);
			}
		});
		// A non-null background is what PopupWindow on older Android releases needs before outside
		// touches or the back key will dismiss it.
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Feeds datas to the popup ListView; each row view comes from newItemView.
	 */
	class OptionsAdapter extends ABaseAdapter<String> {

		public OptionsAdapter(ArrayList<String> datas, Activity context) {
			super(datas, context);
		}

		@Override
		protected AbstractItemView<String> newItemView() {
			return new OptionView();
		}

	}

	/**
	 * One row of the popup: inflates option_item and shows the message string in item_text.
	 */
	class OptionView extends ABaseAdapter.AbstractItemView<String> {

		@ViewInject(id = R.id.item_text)
		TextView item_text;

		@Override
		public int inflateViewId() {
			return R.layout.option_item;
		}

		@Override
		public void bindingData(View convertView, final String data) {
			item_text.setText(data);

		}

	}

	/** 弹出选择号码位置界面 */
	public void check_palce(View v) {
		// Hides the keyboard first so it does not cover the picker; the chosen name becomes the
		// first part of the plate string.
		hideKeyboard();
		new ChooseCarPPopWindows(getActivity(), findViewById(R.id.tv_choose_place),
				new ChooseCarPPopWindows.ChoosePPopCallBack() {
					@Override
					public void firstButton(String name) {
						tv_choose_place.setText(name);
					}
				});

	}

	private void hideKeyboard() {
		// Skips the hide when the window's soft input mode is already the hidden state; with
		// nothing focused there is no window token to pass, so nothing is done.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			// 隐藏软键盘
			if (getActivity().getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Upper-cased copy of the plate field, kept between the clear pass and the re-append pass of
	 * the TextWatcher.
	 */
	private String srString;

	/** 弹出选择号码位置界面 */
	public void check_str(View c) {
		// The chosen string becomes the second part of the plate, between the place text and the
		// typed text.
		hideKeyboard();
		new ChooseStrPPopWindows(getActivity(), findViewById(R.id.tv_choose_number_str),
				new ChooseStrPPopWindows.ChooseStrPPopCallBack() {
					@Override
					public void firstButton(String name) {
						tv_choose_number_str.setText(name);
					}
				});

	}

	public void take_pic(View v) {

		// peekDecorView gives null when the window has no decor view yet, and in that case the
		// keyboard hide is skipped.
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		String sdcardState = Environment.getExternalStorageState();
		// Both choices need external storage, so without a mounted card only a toast is shown.
		if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {

			String[] items = { "拍照", "从相册选取" };
			new AlertDialogWrapper.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						// The target URI is kept in a static field because onActivityResult for
						// 5001 reads the image from it, not from the returned Intent.
						ImageChooseUtils.imageUriFromCamera = ImageChooseUtils.createImagePathUri(getActivity());
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

						intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageChooseUtils.imageUriFromCamera);

						startActivityForResult(intent, 5001);
					} else {
						ImageChooseUtils.openLocalImage(getActivity());
					}
				}

			}).show();

		} else {
			Toast.makeText(getActivity(), "sdcard已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the login screen, so the dialog comes
		// back until a token is stored.
		checkLogin();
	}

	private void checkLogin() {
		// Back in the dialog finishes the host activity; the login button opens LoginAndRegistAct
		// without closing this screen.
		if (ActivityHelper.getShareData("access_token", null) == null) {
			new AlertDialogWrapper.Builder(getActivity()).setTitle(R.string.remind)
					.setMessage(R.string.not_login_move_car)
					.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							getActivity().finish();
						}

					}).setPositiveButton(R.string.to_login, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							LoginAndRegistAct.launch(getActivity(), 0);

						}

					}).show();
		}
	}

	public void delete_pic(View v) {
		// Sets an empty path rather than null; the upload task checks both, so no pic0 part is
		// sent after a delete.
		protraitPath = "";
		rl_take_move_pic.setVisibility(View.VISIBLE);
		rl_movecar_pic.setVisibility(View.GONE);
		img = null;
	}

	public void send_move_car(View v) {
		// With no token, checkLogin has already shown the login dialog, and nothing is sent.
		checkLogin();
		if (ActivityHelper.getShareData("access_token", null) == null) {
			return;
		}
		// The order is place text, then chosen string, then typed text; the upload task joins the
		// same three parts again for tonickname.
		String str_car_num = tv_choose_place.getText().toString() + tv_choose_number_str.getText().toString()
				+ et_car_num.getText().toString();
		// pa_tel needs exactly seven characters: one CJK ideograph, one Latin letter, four
		// letters, digits or underscores, and a last character that may also be CJK. Example: "京"
		// + "A" + "12345" gives "京A12345", which matches, while the six-character "京A1234" fails.
		Matcher matcher_tel = pa_tel.matcher(str_car_num);
		Boolean b_tel = matcher_tel.matches();
		if (str_car_num.length() == 0 || !b_tel) {
			Toast.makeText(getActivity(), "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
		} else {
			new PostoveCarTask().execute();
		}
	}

	// 提交挪车信息
	class PostoveCarTask extends WorkTask<String, Integer, String[]> {

		/**
		 * Runs before the background work and sets the progress title to the please-wait string.
		 */
		@Override
		protected void onPrepare() {
			super.onPrepare();
			pd.show();
			pd.setContentView(pd_view);
			progress_title.setText(R.string.please_wait);
		}

		/**
		 * Reads the view texts and protraitPath at the moment the task runs. content is sent only
		 * when the extra field is non-empty, and lat and lng are turned into strings by joining
		 * them with "".
		 */
		@Override
		public String[] workInBackground(String... params) throws TaskException {
			String[] ss = null;
			HashMap<String, Object> moveParms = new HashMap<String, Object>();
			moveParms.put("app_key", AppConfig.KEY);
			moveParms.put("access_token", ActivityHelper.getShareData("access_token", null));
			moveParms.put("tonickname", tv_choose_place.getText().toString()
					+ tv_choose_number_str.getText().toString() + et_car_num.getText().toString());
			moveParms.put("isverifychepai", "1");
			if (et_move_car_extra.getText().toString().length() != 0) {
				moveParms.put("content", et_move_car_extra.getText().toString());
			}

			if (protraitPath != null && protraitPath.length() != 0) {
				moveParms.put("pic0", new File(protraitPath));
			}
			moveParms.put("lat", PdcApplication.getInstance().mLat + "");
			moveParms.put("lng", PdcApplication.getInstance().mLong + "");
			// Any exception is swallowed, and ss stays null. onSuccess then shows a failure toast.
			try {
				ss = NetUtil.postImgRequest2(URLs.POST_MOVE_CAR_URL, moveParms, getActivity());
			} catch (Exception e) {
			}
			return ss;
		}

		/**
		 * Only a first element that parses to 200 counts as success and closes the activity; a
		 * null result from a swallowed exception shows the failure toast.
		 */
		@Override
		protected void onSuccess(String[] result) {
			super.onSuccess(result);
			pd.cancel();
			if (result != null && Integer.parseInt(result[0]) == 200) {
				Toast.makeText(getActivity(), "发起成功,车主将第一时间处理", Toast.LENGTH_SHORT).show();
				getActivity().finish();
			} else {
				Toast.makeText(getActivity(), "发起失败,请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * file URIs return their path directly. Other URIs are looked up in the MediaStore DATA column
	 * using the first row, and give null when the query returns no cursor or no rows.
	 */
	private String getImagePath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getActivity().getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, leaving any earlier picture and path as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 5001:// 拍照图片
				// The image is read from the static URI set in take_pic, because the camera writes
				// to the EXTRA_OUTPUT target.
				if (ImageChooseUtils.imageUriFromCamera != null) {
					rl_take_move_pic.setVisibility(View.GONE);
					rl_movecar_pic.setVisibility(View.VISIBLE);
					iv_move_car_pic.setImageURI(ImageChooseUtils.imageUriFromCamera);
					protraitPath = getImagePath(ImageChooseUtils.imageUriFromCamera);
				}
				break;
			case 5002:// 从相册选取

				// A gallery result carries the picked image URI in data.
				if (data != null && data.getData() != null) {
					rl_take_move_pic.setVisibility(View.GONE);
					rl_movecar_pic.setVisibility(View.VISIBLE);
					iv_move_car_pic.setImageURI(data.getData());
					protraitPath = getImagePath(data.getData());
				}
				break;

			default:
				break;
			}
		}
	}
}
