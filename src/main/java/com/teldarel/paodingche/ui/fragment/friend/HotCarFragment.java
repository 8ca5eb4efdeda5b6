/*
 * Hot-friends page that shows the pdc_hot_car_fragment layout and loads its data once, as soon as
 * layoutInit has built the views. GetHotTask sends the app key and secret to the hot list endpoint
 * and shows the exception message on failure. The getHotTask field tracks the running task, so
 * building a new task first asks the previous one to cancel.
 */
package com.teldarel.paodingche.ui.fragment.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.HotCarInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.fragment.base.ARefreshFragment;
import com.teldarel.paodingche.ui.fragment.base.ASwipeRefreshListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热门车友
 */
public class HotCarFragment extends ASwipeRefreshListFragment<HotCarInfo, ArrayList<HotCarInfo>> {
	
	GetHotTask getHotTask;
	
	public static ABaseFragment newInstance() {
		ABaseFragment hotCarFragment = new HotCarFragment();
		return hotCarFragment;
	}

	@Override
	protected int inflateContentView() {
		// The base class's layout id is ignored; this page always uses its own layout.
		super.inflateContentView();
		return R.layout.pdc_hot_car_fragment;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		// The load starts right after the base layout setup, once per layout build.
		new GetHotTask().execute();
	}
	
	@Override
	protected ABaseAdapter.AbstractItemView<HotCarInfo> newItemView() {
		
		return null;
	}

	@Override
	protected void requestData(RefreshMode mode) {
		
	}
	
	class GetHotTask extends PagingTask<Void, Void, ArrayList<HotCarInfo>>{

		public GetHotTask() {
			// Runs in reset mode with a fixed task name.
			super("GetHotTask", RefreshMode.reset);
			// Any earlier task still stored in the field is asked to cancel, so only the newest
			// one is tracked.
			if (getHotTask != null) {
				getHotTask.cancel(true);
			}
			getHotTask = this;
		}

		@Override
		protected List<HotCarInfo> parseResult(ArrayList<HotCarInfo> result) {
			return null;
		}

		@Override
		protected ArrayList<HotCarInfo> workInBackground(RefreshMode mode,
				Void... params) throws TaskException {
			HashMap<String, String> hotParms = new HashMap<String, String>();
	       	hotParms.put("app_key", AppConfig.KEY);
	       	hotParms.put("app_secret", AppConfig.SECRECT);
	       	
			return GetDataTask.getHotCarList(getActivity(), hotParms, URLs.GET_HOT_CAR_LIST);
		}
		
		@Override
		protected void onFailure(TaskException exception) {
			super.onFailure(exception);
			// The failure text shown is the exception's message as given by the task framework.
			showMessage(exception.getMessage());
		}
		
		
	}
	
	
}
