/*
 * Lists the user's cars with their violation totals and gates the screen on a stored access token.
 * onResume sends the list request when a token exists, and otherwise shows a dialog offering to
 * leave or to log in. mHandler reads the reply into a string, parses it into ViolationCarInfo
 * objects, replaces violationCarInfos and sets a new ViolationAdapter. violationCarInfos is shared
 * with the row click listener, so a tapped position indexes the most recently parsed list. Each
 * row shows plate, unhandled count, fine and points, and its edit button opens the violation
 * screen for that car.
 */
package com.teldarel.paodingche.ui.fragment.movecar;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.common.utils.ViewUtils;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.bean.ViolationCarInfo;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.common.PublicAct;
import com.teldarel.paodingche.ui.activity.user.LoginAndRegistAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.widget.FlatButton;
import com.teldarel.paodingche.ui.widget.MyListView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.Header;

public class VoliationFragment extends ABaseFragment {
	@ViewInject(id = R.id.iv_header_view_pic)
	ImageView iv_header_view_pic;
	@ViewInject(id = R.id.list_voliation)
	MyListView list_voliation;
	/**
	 * Replaced as a whole on each successful reply, never appended to; the item click listener
	 * indexes into it, so it must be the same list the current adapter holds.
	 */
	private ArrayList<ViolationCarInfo> violationCarInfos = new ArrayList<>();

	/**
	 * Only onSuccess and onFailure add behaviour; onStart and onFinish just call the base
	 * versions.
	 */
	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode,
				Header[] headers, byte[] responseBody) {
			try {
				// 解析将流转换为字符串输出
				InputStreamReader reader = new InputStreamReader(
						new ByteArrayInputStream(responseBody));
				BufferedReader bf = new BufferedReader(reader);
				String line;

				StringBuffer buffer = new StringBuffer();

				// readLine drops the line breaks, so the lines are joined with no separator; a
				// body of "a\nb" becomes "ab".
				while ((line = bf.readLine()) != null) {
					buffer.append(line);
				}
				violationCarInfos = GetDataTask
						.getViolationCarInfos(buffer.toString());
				// A fresh adapter is built for every reply instead of updating the old one, which
				// keeps adapter and violationCarInfos on the same list.
				ViolationAdapter violationAdapter = new ViolationAdapter(
						violationCarInfos, getActivity());
				list_voliation.setAdapter(violationAdapter);

			} catch (Exception e) {
				// Any failure while reading, parsing or binding is only logged, and the list keeps
				// its previous adapter and data.
				Log.e("VoliationFragment", "Failed to show violation list", e);
			}

		};

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// The toast text means "network error"; the list keeps whatever it showed before.
			ViewUtils.showToast("网络错误");
		};

		@Override
		public void onStart() {
			super.onStart();
		};

		@Override
		public void onFinish() {
			super.onFinish();
		};
	};

	public static ABaseFragment newInstance() {
		return new VoliationFragment();
	}

	@Override
	protected int inflateContentView() {
		return R.layout.pdc_voliation_fragment;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		// The list request is sent as soon as the views exist, before the header image and click
		// listener are set; the reply arrives later on the handler.
		requestData();
		iv_header_view_pic.setImageResource(R.drawable.lp_poto_nor);
		list_voliation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The car at the tapped position is passed on, taken from violationCarInfos, which
				// holds the rows now on screen.
				PublicAct.launch(getActivity(),
						515,
						violationCarInfos.get(position));
			}
		});

	}

	@Override
	public void requestData() {
		RequestParams params = new RequestParams();
		params.put("app_key", AppConfig.KEY);
		params.put("access_token", ActivityHelper.getShareData(
				"access_token", null));
		NetUtil.get(URLs.GET_VIOLATION_LIST, params, mHandler);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 如果登陆情况下，发送网络请求，加载列表
		if (ActivityHelper.getShareData("access_token", null) != null) {
			// Runs on every resume, so coming back from login or from the edit screen reloads the
			// list.
			requestData();
		} else {// 未登录时，提示请登录
			checkLogin();
		}
	}

	/**
	 * Builds and shows a new dialog on every call: "back" finishes the host activity and "to
	 * login" opens the login screen.
	 */
	private void checkLogin() {
		new AlertDialogWrapper.Builder(getActivity())
				.setTitle(R.string.remind)
				.setMessage(R.string.not_login)
				.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
					}
				})
				.setPositiveButton(R.string.to_login, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoginAndRegistAct.launch(getActivity(),
								0);
					}
				}).show();
	}

	class ViolationAdapter extends ABaseAdapter<ViolationCarInfo> {

		public ViolationAdapter(ArrayList<ViolationCarInfo> datas,
				Activity context) {
			super(datas, context);
		}

		@Override
		protected ABaseAdapter.AbstractItemView<ViolationCarInfo> newItemView() {
			return new ViolationView();
		}

	}

	class ViolationView extends ABaseAdapter.AbstractItemView<ViolationCarInfo> {
		@ViewInject(id = R.id.iv_violation_img)
		ImageView iv_violation_img;
		@ViewInject(id = R.id.tv_violation_card_num)
		TextView tv_violation_card_num;
		@ViewInject(id = R.id.tv_uncheck_violation)
		TextView tv_uncheck_violation;
		@ViewInject(id = R.id.tv_violation_money)
		TextView tv_violation_money;
		@ViewInject(id = R.id.tv_violation_point)
		TextView tv_violation_point;
		@ViewInject(id = R.id.txt_edit_car)
		FlatButton txt_edit_car;

		@Override
		public int inflateViewId() {
			return R.layout.violation_item;
		}

		@Override
		public void bindingData(View convertView, ViolationCarInfo data) {
			tv_violation_card_num.setText(data.getWzcarnumber());
			// Text reads "unhandled violations N times", e.g. a count of "2" shows as "未处理违章2次".
			tv_uncheck_violation.setText("未处理违章" + data.getWzunhandlecount()
					+ "次");
			tv_violation_money.setText("-" + data.getWztotalmoney());
			// Comparing with the string "0" keeps a zero total from showing as "-0"; "3" shows as
			// "-3".
			if ("0".equals(data.getWzbntotalfen())) {
				tv_violation_point.setText("0");
			} else {
				tv_violation_point.setText("-" + data.getWzbntotalfen());
			}
			// A new listener is attached on every bind so that a recycled row opens the car it now
			// shows, not the one it showed before.
			txt_edit_car.setOnClickListener(new EditListner(data));
		}

		/**
		 * Holds the car captured at bind time and passes it to the violation screen when the edit
		 * button is clicked.
		 */
		class EditListner implements View.OnClickListener {
			private ViolationCarInfo  violationCarInfo;
			public EditListner(ViolationCarInfo data) {
				violationCarInfo = data;
			}

			@Override
			public void onClick(View v) {
				PublicAct.launchViolation(getActivity(),
						528, violationCarInfo);
			}
		}
	}

	/**
	 * Applies the same token check as onResume: with a token it opens PublicAct, otherwise it
	 * shows the login dialog.
	 */
	class AddViolationLisner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (ActivityHelper.getShareData("access_token", null) != null) {
				PublicAct.launch(getActivity(),
						513);
			} else {
				checkLogin();
			}
		}
	}

}
