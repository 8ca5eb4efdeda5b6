package com.teldarel.paodingche.ui.activity.aboutcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.common.utils.ViewUtils;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.support.adapter.MyBaseAdapter;
import com.teldarel.paodingche.support.bean.AllCityInfo;
import com.teldarel.paodingche.support.bean.CityInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * Two-level city picker. Provinces fill the main list, and tapping one opens the end drawer with
 * that province's cities. Tapping a city returns it with RESULT_OK under the extra "choose_city"
 * and closes the screen.
 */
public class ChooseCityAct extends BaseActivity {

	@ViewInject(id = R.id.list_main_car)
	ListView list_main_car;

	@ViewInject(id = R.id.list_detail_car)
	ListView list_detail_car;

	@ViewInject(id = R.id.drawer_layout)
	DrawerLayout drawer_layout;

	private ArrayList<AllCityInfo> allCityInfos = new ArrayList<AllCityInfo>();
	private ArrayList<CityInfo> cityInfos = new ArrayList<CityInfo>();

	private ChildAdapter childAdapter;
	private ParentCityAdapter parentCityAdapter;

	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(responseBody));
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String readLine = null;
				StringBuffer sb = new StringBuffer();
				while ((readLine = bufferedReader.readLine()) != null) {
					sb.append(readLine);
				}	
				// readLine drops line terminators, so the body's lines are joined with no
				// separator before parsing. Any exception here is caught and ignored, leaving the
				// province list as it was.
				allCityInfos = GetDataTask.getAllCity(sb.toString());
				parentCityAdapter.addNews(allCityInfos);
				parentCityAdapter.notifyDataSetChanged();	
		
			} catch (Exception e) {
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			ViewUtils.showToast("网络错误");			
		}

		@Override
		public void onStart() {
			super.onStart();

		}

		public void onFinish() {
			super.onFinish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdc_choose_car_activity);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(AppConfig.PUBLIC_TITLES[16]);
		init();
	}

	private void init() {
		parentCityAdapter = new ParentCityAdapter(null, this);
		list_main_car.setAdapter(parentCityAdapter);
		
		childAdapter = new ChildAdapter(null, this);
		list_detail_car.setAdapter(childAdapter);
		
		// Locked closed, the drawer cannot be swiped open, so it opens only from a province tap.
		// The transparent scrim keeps the province list undimmed beside it.
		drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer_layout.setScrimColor(Color.TRANSPARENT);

		list_main_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int p, long id) {
				drawer_layout.openDrawer(Gravity.END);
				// Here p indexes allCityInfos, which is the list given to parentCityAdapter.
				// cityInfos is replaced so the city tap handler reads the same list the drawer
				// shows.
				cityInfos = allCityInfos.get(p).getCityInfos();
				childAdapter.addNews(cityInfos);
				childAdapter.notifyDataSetChanged();			
			}
		});

		list_detail_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int p, long id) {
				Intent intent = new Intent();
				// The cast needs CityInfo to be Serializable, or it throws ClassCastException
				// before setResult runs.
				intent.putExtra("choose_city", (Serializable) cityInfos.get(p));
				setResult(RESULT_OK, intent);
				ChooseCityAct.this.finish();				
			}
		});
		requestData();
	}

	private void requestData() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("app_key", AppConfig.KEY);
		// If there is no saved token, null is passed as access_token.
		requestParams.put("access_token", ActivityHelper.getShareData("access_token", null));
		NetUtil.get(URLs.GET_CHECK_CITY_LIST, requestParams, mHandler);
	}

	class ChildAdapter extends MyBaseAdapter<CityInfo> {

		public ChildAdapter(ArrayList<CityInfo> data, Context context) {
			super(context, data);
		}

		/**
		 * Each position's row is inflated once and kept for the adapter's lifetime, and
		 * convertView is ignored. The text is rebound on every call, so changed data still shows.
		 */
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();

		@Override
		public View getView(int p, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;
			if (lmap.get(p) == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(ChooseCityAct.this).inflate(R.layout.city_item, null);
				viewHolder.name = (TextView) view.findViewById(R.id.tv_city_item);
				lmap.put(p, view);
				view.setTag(viewHolder);
			} else {
				view = lmap.get(p);
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.name.setText(listData.get(p).getCityName());

			return view;
		}

		class ViewHolder {
			TextView name;
		}

	}

	class ParentCityAdapter extends MyBaseAdapter<AllCityInfo> {

		public ParentCityAdapter(ArrayList<AllCityInfo> data, Context context) {
			super(context, data);

		}

		/**
		 * Same per-position row cache as ChildAdapter, bound to the province name.
		 */
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();

		@Override
		public View getView(int p, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;
			if (lmap.get(p) == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(ChooseCityAct.this).inflate(R.layout.city_item, null);
				viewHolder.name = (TextView) view.findViewById(R.id.tv_city_item);
				lmap.put(p, view);
				view.setTag(viewHolder);
			} else {
				view = lmap.get(p);
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.name.setText(listData.get(p).getProvenceName());

			return view;
		}

		class ViewHolder {
			TextView name;
		}

	}
}
