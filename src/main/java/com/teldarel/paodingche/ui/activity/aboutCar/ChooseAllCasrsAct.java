package com.teldarel.paodingche.ui.activity.aboutcar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.ContactsComparator;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.support.adapter.AllCarAdapter;
import com.teldarel.paodingche.support.adapter.ChildCarAdapter;
import com.teldarel.paodingche.support.bean.AllCarInfo;
import com.teldarel.paodingche.support.bean.CarInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 选择车系列表
 * 
 */
public class ChooseAllCasrsAct extends BaseActivity {

	@ViewInject(id = R.id.list_main_car)
	ListView list_main_car;

	@ViewInject(id = R.id.list_detail_car)
	ListView list_detail_car;

	@ViewInject(id = R.id.drawer_layout)
	DrawerLayout drawer_layout;

	/**
	 * The message code handleMessage uses to tell a finished load apart.
	 */
	private static final int GET_OK = 0x6e;

	@ViewInject(id = R.id.car_sidebar)
	SideBar car_sidebar;

	@ViewInject(id = R.id.book_dialog)
	TextView book_dialog;

	private AllCarAdapter adapter;

	/**
	 * The id of the brand picked in the main list, returned to the caller as "upid".
	 */
	private String id = ""; // 保存上级ID

	private ChildCarAdapter childCarAdapter;

	public static void lunach(Activity from) {
		Intent intent = new Intent(from, ChooseAllCasrsAct.class);
		// The request code 0x8c (140) must match the value AuthCarAct checks in onActivityResult.
		from.startActivityForResult(intent, 0x8c);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_car);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[19]);
		init();
	}

	private ContactsComparator pinyinComparator;

	private void init() {
		pinyinComparator = new ContactsComparator();
		adapter = new AllCarAdapter(ChooseAllCasrsAct.this, null);
		list_main_car.setAdapter(adapter);
		// 禁用右侧滑动页面
		drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// 去除遮罩
		drawer_layout.setScrimColor(Color.TRANSPARENT);
		car_sidebar.setTextView(book_dialog);
		car_sidebar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@SuppressLint("NewApi")
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							list_main_car.setSelection(position);
						}
					}
				});

		list_main_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				drawer_layout.openDrawer(Gravity.END);
				// carInfos must be replaced together with the detail adapter, because detail
				// clicks index carInfos by row position.
				carInfos = allCarInfos.get(arg2).getLevel2();
				id = allCarInfos.get(arg2).getId();
				childCarAdapter = new ChildCarAdapter(ChooseAllCasrsAct.this,
						allCarInfos.get(arg2).getLevel2());
				list_detail_car.setAdapter(childCarAdapter);
			}
		});

		list_detail_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.putExtra("choose_car", carInfos.get(arg2).getName());
				intent.putExtra("upid", id);
				intent.putExtra("id", carInfos.get(arg2).getId());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// Started after the listeners are set. Until it finishes, allCarInfos is empty.
		new GetAllcasrsTask().execute();
	}

	private ArrayList<AllCarInfo> allCarInfos = new ArrayList<AllCarInfo>();
	private List<CarInfo> carInfos = new ArrayList<CarInfo>();

	/**
	 * 获取车系列表
	 * 
	 */
	class GetAllcasrsTask extends
			AsyncTask<String, Integer, ArrayList<AllCarInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<AllCarInfo> doInBackground(String... arg0) {
			ArrayList<AllCarInfo> list = null;
			HashMap<String, String> carsParms = new HashMap<String, String>();
			carsParms.put("app_key", AppConfig.KEY);
			carsParms.put("access_token",
					ActivityHelper.getShareData("access_token", null));
			try {
				list = GetDataTask.getAllCars(ChooseAllCasrsAct.this,
						URLs.GET_CAR_URL, carsParms);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<AllCarInfo> result) {
			super.onPostExecute(result);
			// A failed load returns null and leaves the list empty with no message.
			if (result != null) {
				Message _Msg = handler.obtainMessage(GET_OK, result);
				handler.sendMessage(_Msg);
			}
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_OK:
				// The sort happens before the adapter gets the list, so row positions match the
				// indices used by main-list clicks.
				allCarInfos = (ArrayList<AllCarInfo>) msg.obj;
				// 给list排序
				Collections.sort(allCarInfos, pinyinComparator);
				adapter.addNews(allCarInfos);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/** 返回上一界面 */
	public void left_back(View v) {
		finish();
	}
}
