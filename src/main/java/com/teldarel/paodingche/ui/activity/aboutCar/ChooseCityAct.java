/*
 * Lets the user pick a city in two steps and returns the choice to the caller. On creation it
 * issues a tokened GET for the city list. mHandler joins the response body, parses it with Gson
 * and fills the province list. Tapping a province opens the end drawer, loads that province's
 * level2 cities and stores them in cityInfos. Tapping a city then puts that CityInfo in the result
 * intent and finishes. The two click handlers stay consistent only through cityInfos, which the
 * second one indexes by row.
 */
package com.teldarel.paodingche.ui.activity.aboutCar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.ChildCityAdapter;
import com.teldarel.paodingche.adapter.ParentCityAdapter;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.model.AllCityInfo;
import com.teldarel.paodingche.model.CityInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.asynchttp.ResponseObject;
import com.teldarel.paodingche.support.common.NetConfig;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.utils.DisplayUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

public class ChooseCityAct extends BaseActivity {

	@ViewInject(id = R.id.list_main_car)
	ListView list_main_car;

	@ViewInject(id = R.id.list_detail_car)
	ListView list_detail_car;

	@ViewInject(id = R.id.drawer_layout)
	DrawerLayout drawer_layout;

	/**
	 * Replaced as a whole by each successful response. The province click handler indexes it by
	 * row position, so it must hold the same data as parentCityAdapter.
	 */
	private ArrayList<AllCityInfo> allCityInfos = new ArrayList<AllCityInfo>();
	/**
	 * Cities of the province clicked last. The city list's click handler indexes it by row, so it
	 * must match what childAdapter shows.
	 */
	private ArrayList<CityInfo> cityInfos = new ArrayList<CityInfo>();

	private ChildCityAdapter childAdapter;
	private ParentCityAdapter parentCityAdapter;

	/**
	 * Runs after the GET sent by requestData completes. Success parses the body into a list of
	 * AllCityInfo. Any failure, either in transport or while parsing, shows an error crouton and
	 * leaves the list unchanged.
	 */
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
				// separator before parsing. Any exception here is caught and reported, leaving the
				// province list as it was.
				ResponseObject<ArrayList<AllCityInfo>> response = DisplayUtil.getGson().fromJson(sb.toString(),
						new TypeToken<ResponseObject<ArrayList<AllCityInfo>>>() {
						}.getType());
				// A null result means the server sent a message instead of data. That message is
				// shown and the province list keeps its previous contents.
				if (response.getResult() == null) {
					CroutonUtil.showCustomViewCrouton(ChooseCityAct.this, response.getMsg());
					return;
				}
				allCityInfos = response.getResult();
				parentCityAdapter.setDatas(allCityInfos);
				parentCityAdapter.notifyDataSetChanged();	
		
			} catch (Exception e) {
				CroutonUtil.showCustomViewCrouton(ChooseCityAct.this, "网络错误");
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			CroutonUtil.showCustomViewCrouton(ChooseCityAct.this, "网络错误");			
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
		// Both adapters start with no data. The province list is filled by mHandler and the city
		// list on each province click.
		parentCityAdapter = new ParentCityAdapter(this, null);
		list_main_car.setAdapter(parentCityAdapter);
		
		childAdapter = new ChildCityAdapter(this, null);
		list_detail_car.setAdapter(childAdapter);
		
		// While locked closed, the user can't swipe the drawer open, so it opens only through
		// openDrawer in the province click handler. The transparent scrim leaves the province list
		// undimmed beside the open drawer.
		drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer_layout.setScrimColor(Color.TRANSPARENT);

		list_main_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int p, long id) {
				drawer_layout.openDrawer(Gravity.END);
				// For example, tapping the third province row (p = 2) loads
				// allCityInfos.get(2).level2 into the drawer's list.
				cityInfos = allCityInfos.get(p).level2;
				childAdapter.setDatas(cityInfos);
				childAdapter.notifyDataSetChanged();			
			}
		});

		list_detail_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int p, long id) {
				Intent intent = new Intent();
				// The cast needs CityInfo to implement Serializable at runtime. The caller reads
				// the chosen city from the "choose_city" extra.
				intent.putExtra("choose_city", (Serializable) cityInfos.get(p));
				setResult(RESULT_OK, intent);
				ChooseCityAct.this.finish();				
			}
		});
		// This is called last, once both adapters exist, because mHandler writes into
		// parentCityAdapter.
		requestData();
	}

	private void requestData() {
		RequestParams requestParams = new RequestParams();
		// app_key and the saved access_token are added by httpNormalTokenGet.
		HttpUtil.getInstance().httpNormalTokenGet(NetConfig.GET_CHECK_CITY_LIST, requestParams, mHandler);
	}
}
