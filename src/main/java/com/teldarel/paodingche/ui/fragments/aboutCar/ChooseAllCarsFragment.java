/*
 * Two-level car picker. The brand list is fetched once over HttpUtil and arrives on the handler,
 * which sorts it by index letter before the left list shows it. A letter side bar jumps to the
 * first brand with that letter. A brand tap fills the end drawer with that brand's level2 series
 * and records its id. A series tap then sets the activity's result and finishes it. The drawer is
 * locked against gestures and has no scrim, so it opens only through a brand tap.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.AllCarAdapter;
import com.teldarel.paodingche.adapter.ChildCarAdapter;
import com.teldarel.paodingche.model.CarChildInfo;
import com.teldarel.paodingche.model.CarParentInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widget.SideBar;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择车系列表 (CarActivity pos 5). Brands by index letter on the left; a brand opens its series in
 * the end drawer, and a series is returned to the caller as "choose_car" (its name), "upid" (the
 * brand's id) and "id" (the series' id).
 * 
 */
public class ChooseAllCarsFragment extends BaseFragment {

	@ViewInject(id = R.id.list_main_car)
	ListView list_main_car;

	@ViewInject(id = R.id.list_detail_car)
	ListView list_detail_car;

	@ViewInject(id = R.id.drawer_layout)
	DrawerLayout drawer_layout;

	/**
	 * The msg.what of a successful fetch, in which case msg.obj holds the brand list; the handler
	 * also acts on -10003, with the message text in obj, and on 500.
	 */
	private static final int GET_OK = 1003;

	@ViewInject(id = R.id.car_sidebar)
	SideBar car_sidebar;

	@ViewInject(id = R.id.book_dialog)
	TextView book_dialog;

	private AllCarAdapter adapter;

	/**
	 * Overwritten on each brand tap, so it always belongs to the series list currently in the
	 * drawer.
	 */
	private String id = ""; // 保存上级ID

	private ChildCarAdapter childCarAdapter;

	@Override
	protected int inflateContentView() {
		return R.layout.activity_choose_car;
	}

	@Override
	protected void layoutInit(Bundle savedInstanceState) {
		super.layoutInit(savedInstanceState);
		init();
	}

	private Comparator<CarParentInfo> pinyinComparator;

	private void init() {
		// "#" (no letter) sorts after Z.
		pinyinComparator = (a, b) -> {
			if ("#".equals(a.sortLetters)) {
				return "#".equals(b.sortLetters) ? 0 : 1;
			} else if ("#".equals(b.sortLetters)) {
				return -1;
			}
			return a.sortLetters.compareTo(b.sortLetters);
		};
		// Created before any data exists; rows come later through addNews in the handler.
		adapter = new AllCarAdapter(getActivity(), null);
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
						// Gets -1 when no brand has the touched letter, and the list then keeps
						// its position.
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
				// Series taps index carInfos by position, so it must be the same level2 list that
				// the drawer adapter shows.
				carInfos = allCarInfos.get(arg2).level2;
				id = allCarInfos.get(arg2).id;
				childCarAdapter = new ChildCarAdapter(getActivity(),
						allCarInfos.get(arg2).level2);
				list_detail_car.setAdapter(childCarAdapter);
			}
		});

		list_detail_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.putExtra("choose_car", carInfos.get(arg2).name);
				intent.putExtra("upid", id);
				intent.putExtra("id", carInfos.get(arg2).id);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});
		// Sent last, once the comparator and listeners exist, because the handler sorts the reply
		// with pinyinComparator.
		HttpUtil.getInstance().getCarList(new RequestParams(), handler, getActivity());
	}

	private ArrayList<CarParentInfo> allCarInfos = new ArrayList<CarParentInfo>();
	private List<CarChildInfo> carInfos = new ArrayList<CarChildInfo>();

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Drops a reply that arrives after the fragment has left its activity.
			if (adapter == null || getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case GET_OK:
				allCarInfos = (ArrayList<CarParentInfo>) msg.obj;
				// 给list排序
				Collections.sort(allCarInfos, pinyinComparator);
				adapter.addNews(allCarInfos);
				adapter.notifyDataSetChanged();
				break;
			case -10003:
				CroutonUtil.showCustomViewCrouton(getActivity(), (String) msg.obj);
				break;
			case 500:
				if (getActivity() == null) break;
				CroutonUtil.showCustomViewCrouton(getActivity(), getString(R.string.message_no_network));
				break;
			}
		}
	};
}
