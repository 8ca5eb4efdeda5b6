/*
 * Builds and sends a move-car request. The plate has three parts: a place and a letter, each
 * chosen from a popup, and a remainder typed into et_car_num, which is upper-cased while typing.
 * An optional message can be typed or taken from a preset popup, and an optional photo comes back
 * from SelectPicAct. Sending first needs a saved access token, then a plate that matches pa_tel;
 * after that PostoveCarTask posts the form, photo and app location on a background task. Login is
 * re-checked on every resume, and a 200 status closes the screen.
 */
package com.teldarel.paodingche.ui.activity.aboutcar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager.LayoutParams;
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
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.base.PdcActivityHelper;
import com.teldarel.paodingche.ui.activity.pic.SelectPicAct;
import com.teldarel.paodingche.ui.activity.pic.base.ImageLoader;
import com.teldarel.paodingche.ui.activity.user.LoginAndRegistAct;
import com.teldarel.paodingche.ui.widget.pop.ChooseCarPPopWindows;
import com.teldarel.paodingche.ui.widget.pop.ChooseStrPPopWindows;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoveCarAct extends BaseActivity implements PdcActivityHelper.EnableSwipeback {
	@ViewInject(id = R.id.et_sign_car_num)
	EditText et_car_num;
	@ViewInject(click = "check_palce", id = R.id.tv_choose_place)
	TextView tv_choose_place;
	@ViewInject(click = "check_str", id = R.id.tv_choose_number_str)
	TextView tv_choose_number_str;
	@ViewInject(click = "take_pic", id = R.id.rl_take_move_pic)
	RelativeLayout rl_take_move_pic;
	@ViewInject(click = "send_move_car", id = R.id.btn_to_move_car)
	Button btn_to_move_car;
	@ViewInject(id = R.id.et_move_car_extra)
	EditText et_move_car_extra;

	@ViewInject(id = R.id.rl_movecar_pic)
	RelativeLayout rl_movecar_pic;
	@ViewInject(click = "delete_pic", id = R.id.iv_move_car_pic)
	ImageView iv_move_car_pic;

	@ViewInject(click = "btn_select", id = R.id.btn_select)
	ImageView btn_select;

	@ViewInject(id = R.id.rl_parent)
	RelativeLayout parent;

	private String protraitPath = "";
	/**
	 * The combined plate must be exactly 7 characters. These are one CJK ideograph, one letter,
	 * four letters, digits or underscores, and a last character that may also be an ideograph. For
	 * example, an ideograph + "A" + "1234" + "5" matches, while a 6-character entry fails.
	 */
	Pattern pa_tel = Pattern
			.compile("^[\u4e00-\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\u4e00-\u9fa5]$");

	public static void launch(Activity from) {
		Intent intent = new Intent(from, MoveCarAct.class);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_move_car);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[0]);

		init();

	}

	private void init() {

		et_car_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button depends only on the typed part. The place and letter parts are
				// checked later by pa_tel in send_move_car.
				if (s.toString().length() == 0) {
					btn_to_move_car.setEnabled(false);
				} else {
					btn_to_move_car.setEnabled(true);
				}
				
				// Replacing the text re-enters afterTextChanged, so changeCase tracks where the
				// cycle is. In state 0 it saves the upper-cased text, moves to 1 and clears. The
				// clear re-enters in state 1, moves to 2 and appends the saved text. That append
				// re-enters in state 2 and resets to 0. For example, typing "a" after "Ab" makes
				// the field "ABA". Empty text stays in state 0 so the cycle doesn't start.
				if (changeCase == 0) { 
					srString = s.toString().toUpperCase(); 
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
	 * Built once by initPopuWindow and reused by every btn_select tap. Its list of preset messages
	 * is filled there.
	 */
	private PopupWindow selectPopupWindow = null;
	private ArrayList<String> datas = new ArrayList<String>();
	private OptionsAdapter optionsAdapter;

	/**
	 * Shows the list of preset messages below the parent layout.
	 */
	public void popupWindwShowing() {
		btn_select.setImageResource(R.drawable.common_navigation_up);
		selectPopupWindow.showAsDropDown(parent, 0, -3);
	}

	private ListView listView = null;

	private void initPopuWindow() {

		datas.clear();
		datas.add("美女,你的车挡道了,过来挪一下,谢谢!");
		datas.add("帅哥,你的车挡道了,过来挪一下,谢谢!");
		datas.add("亲,你的车挡道了,过来挪一下,谢谢!");

		View loginwindow = getLayoutInflater().inflate(R.layout.options, null);

		// Focusable, so the list receives touches and the back key while the popup is open.
		selectPopupWindow = new PopupWindow(loginwindow, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setOutsideTouchable(true);

		listView = (ListView) loginwindow.findViewById(R.id.list);
		optionsAdapter = new OptionsAdapter(datas, this);
		listView.setAdapter(optionsAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				// Choosing a preset replaces whatever the user typed in the extra-message field.
				// Dismissing then flips the arrow back through the dismiss listener.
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
		// A non-null background lets touches outside the popup and the back key dismiss it on
		// older platform versions.
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void check_palce(View v) {
		hideKeyboard();
		new ChooseCarPPopWindows(this, findViewById(R.id.tv_choose_place), new ChooseCarPPopWindows.ChoosePPopCallBack() {

			@Override
			public void firstButton(String name) {
				tv_choose_place.setText(name);
			}
		});
	}

	/**
	 * Hides the soft keyboard if it may be showing.
	 */
	private void hideKeyboard() {
		// Hides the keyboard only when the window's input mode isn't already hidden and some view
		// has focus. It uses the focused view's window token.
		if (getWindow().getAttributes().softInputMode != LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void check_str(View c) {
		hideKeyboard();
		new ChooseStrPPopWindows(this, findViewById(R.id.tv_choose_number_str), new ChooseStrPPopWindows.ChooseStrPPopCallBack() {

			@Override
			public void firstButton(String name) {
				tv_choose_number_str.setText(name);
			}
		});
	}

	public void take_pic(View v) {
		// This uses the decor view's token instead of a focused view, so the keyboard is hidden
		// even when no view has focus.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		Intent intent = new Intent(MoveCarAct.this, SelectPicAct.class);
		intent.putExtra("select_pic", 8);
		// Request code 150 is the one onActivityResult matches to read the chosen photo path.
		startActivityForResult(intent, 150);

	}

	@Override
	public void onResume() {
		super.onResume();
		checkLogin();
	}

	/**
	 * 检测是否登陆
	 */
	private void checkLogin() {
		// Runs on every resume. Without a saved token the dialog offers either leaving or logging
		// in. Returning from LoginAndRegistAct resumes this activity and checks again.
		if (ActivityHelper.getShareData("access_token", null) == null) {
			new AlertDialogWrapper.Builder(this).setTitle(R.string.remind).setMessage(R.string.not_login_move_car)
					.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setPositiveButton(R.string.to_login, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							LoginAndRegistAct.launch(MoveCarAct.this, 0);
						}
					}).show();
		}
	}

	public void delete_pic(View v) {
		// An empty path makes workInBackground skip the pic0 part. The placeholder view is shown
		// again.
		protraitPath = "";
		rl_take_move_pic.setVisibility(View.VISIBLE);
		rl_movecar_pic.setVisibility(View.GONE);
	}

	public void send_move_car(View v) {
		// A missing token shows the login dialog instead of sending.
		if (ActivityHelper.getShareData("access_token", null) == null) {
			checkLogin();
			return;
		}

		// The order place + letter + typed text is the order pa_tel expects, and workInBackground
		// sends it in the same order.
		String str_car_num = tv_choose_place.getText().toString() + tv_choose_number_str.getText().toString()
				+ et_car_num.getText().toString();
		Matcher matcher_tel = pa_tel.matcher(str_car_num);
		Boolean b_tel = matcher_tel.matches();
		if (str_car_num.length() != 0 && b_tel) {
			new PostoveCarTask().execute();
		} else {
			Toast.makeText(this, "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts the move-car request.
	 */
	class PostoveCarTask extends WorkTask<String, Integer, String[]> {

		@Override
		protected void onPrepare() {
			super.onPrepare();
			pd.show();
			pd.setContentView(pd_view);
			progress_title.setText(R.string.please_wait);
		}

		@Override
		public String[] workInBackground(String... params) throws TaskException {
			// A null return tells onSuccess that the request failed.
			String[] inputStream = null;
			HashMap<String, Object> moveParms = new HashMap<String, Object>();
			moveParms.put("app_key", AppConfig.KEY);
			moveParms.put("access_token", ActivityHelper.getShareData("access_token", null));
			// The plate is read again from the three views, so it must not change between
			// validation and this read.
			moveParms.put(
					"tonickname",
					new StringBuilder(tv_choose_place.getText().toString()).append(
							tv_choose_number_str.getText().toString()).append(et_car_num.getText().toString())
							.toString());
			moveParms.put("isverifychepai", "1");

			// The message and photo parts are added only when present.
			if (et_move_car_extra.getText().toString().length() != 0) {
				moveParms.put("content", et_move_car_extra.getText().toString());
			}
			if (!"".equals(protraitPath)) {
				moveParms.put("pic0", new File(protraitPath));
			}
			// The coordinates are sent as strings of the application's current mLat and mLong.
			moveParms.put("lat", new StringBuilder().append(PdcApplication.getInstance().mLat).toString());
			moveParms.put("lng", new StringBuilder().append(PdcApplication.getInstance().mLong).toString());

			try {
				// Any exception leaves the result null, so onSuccess closes the progress
				// dialog and shows a failure toast.
				inputStream = NetUtil.postImgRequest2(URLs.POST_MOVE_CAR_URL, moveParms, MoveCarAct.this);
			} catch (Exception e) {

			}
			return inputStream;
		}

		@Override
		protected void onSuccess(String[] result) {
			super.onSuccess(result);
			// The progress dialog opened in onPrepare is closed whatever the outcome.
			pd.cancel();
			if (result != null) {
				// result[0] holds the status code. Any status other than 200 just closes the
				// dialog, leaving the form open with no message.
				if (Integer.parseInt(result[0]) == 200) {
					Toast.makeText(MoveCarAct.this, "发起成功,车主将第一时间处理", Toast.LENGTH_SHORT).show();
					MoveCarAct.this.finish();
				}

			} else {
				Toast.makeText(MoveCarAct.this, "发起失败,请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 150 is handled. A cancelled picker leaves the current
		// photo unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 150:
				if (data != null) {
					// The new path replaces any earlier photo. The views swap from the take-photo
					// placeholder to the preview, which is tapped to delete.
					protraitPath = data.getStringExtra("path");

					rl_take_move_pic.setVisibility(View.GONE);
					rl_movecar_pic.setVisibility(View.VISIBLE);
					ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(protraitPath, iv_move_car_pic);

				}
				break;

			default:
				break;
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean canSwipe() {
		return true;
	}

	/**
	 * Lists the preset messages in the popup. Each row is an OptionView that binds one string to
	 * item_text in option_item.
	 */
	class OptionsAdapter extends ABaseAdapter<String> {

		public OptionsAdapter(ArrayList<String> datas, Activity context) {
			super(datas, context);
		}

		@Override
		protected ABaseAdapter.AbstractItemView<String> newItemView() {
			return new OptionView();
		}

	}

	class OptionView extends ABaseAdapter.AbstractItemView<String> {

		@ViewInject(id = R.id.item_text)
		TextView item_text;

		@Override
		public int inflateViewId() {
			return R.layout.option_item;
		}

		@Override
		public void bindingData(View convertView, String data) {
			item_text.setText(data);
		}
	}

	/**
	 * Together these drive the upper-casing cycle in the et_car_num watcher: changeCase holds the
	 * cycle state and srString the text waiting to be appended.
	 */
	private int changeCase;
	private String srString;
}
