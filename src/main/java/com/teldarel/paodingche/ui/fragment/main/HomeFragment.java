/*
 * Shows the home page: a banner carousel filled from a background request, plus a set of tabs that
 * each open another screen. layoutInit starts GetBannerTask, which sends the app key and secret to
 * the banner URL and, on success with a non-empty list, stores the ads in adInfos and hands them
 * to the ImageCycleView. The carousel's click listener reads the same adInfos to open the tapped
 * ad in BrowserActivity. Most tabs pass PublicAct a numeric page code; moving a car starts
 * MoveCarAct directly.
 */
package com.teldarel.paodingche.ui.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.network.task.WorkTask;
import com.teldarel.paodingche.support.bean.AdInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.aboutcar.MoveCarAct;
import com.teldarel.paodingche.ui.activity.base.BrowserActivity;
import com.teldarel.paodingche.ui.activity.common.PublicAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.widget.ImageCycleView;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 首页面
 */
public class HomeFragment extends ABaseFragment {

	/** 搜索 **/
	@ViewInject(id = R.id.tv_serach_contact, click = "to_serach")
	TextView tv_serach_contact;
	/** 违章查询 **/
	@ViewInject(id = R.id.tab_velotaion_check, click = "to_check")
	RelativeLayout tab_velotaion_check;
	/** 位置动车 **/
	@ViewInject(id = R.id.tab_move_car, click = "to_move_car")
	RelativeLayout tab_move_car;
	/** 保卡认领 **/
	@ViewInject(id = R.id.tab_card_claim, click = "to_claim")
	RelativeLayout tab_card_claim;
	/** 爱车灯塔 **/
	@ViewInject(id = R.id.tab_light_house, click = "to_light_hose")
	RelativeLayout tab_light_house;

	/** 去领取新闻 **/
	@ViewInject(id = R.id.tab_today_news, click = "to_today_news")
	RelativeLayout tab_today_news;
	/** 附近 **/
	@ViewInject(id = R.id.tab_near_by, click = "to_near_by")
	RelativeLayout tab_near_by;
	/** banner **/
	@ViewInject(id = R.id.page_banner_view)
	ImageCycleView page_banner_view;

	public static ABaseFragment newInstance() {
		return new HomeFragment();
	}

	/**
	 * Shared by onSuccess and the banner click listener; it starts empty and is replaced only by a
	 * non-empty result, so a click position always indexes the list last given to the banner.
	 */
	private ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();

	@Override
	protected int inflateContentView() {
		return R.layout.fragment_home_page;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		// The banner request is started each time the layout is initialised; the carousel shows
		// nothing from it until the task succeeds.
		new GetBannerTask().execute();
	}

	/**
	 * 移动车位
	 * 
	 * @param v
	 */
	public void to_move_car(View v) {
		MoveCarAct.launch(getActivity());
	}

	/**
	 * 搜索
	 * 
	 * @param v
	 */
	public void to_serach(View v) {
		// Unlike the other tabs, search goes through launchObject, passing page code 502 with a
		// null object and 0.
		PublicAct.launchObject(getActivity(), 502, null, 0);
	}

	/**
	 * 去认领停车卡
	 * 
	 * @param v
	 */
	public void to_claim(View v) {
		PublicAct.launch(getActivity(), 509);
	}

	/**
	 * 去点灯塔
	 * 
	 * @param v
	 */
	public void to_light_hose(View v) {
		PublicAct.launch(getActivity(), 510);
	}

	/**
	 * 区附近
	 * 
	 * @param v
	 */
	public void to_near_by(View v) {
		PublicAct.launch(getActivity(), 511);
	}

	/***
	 * 违章查询
	 * 
	 * @param v
	 */
	public void to_check(View v) {
		PublicAct.launch(getActivity(), 512);
	}

	/**
	 * 领取今日头条
	 * 
	 * @param v
	 */
	public void to_today_news(View v) {
		PublicAct.launch(getActivity(), 516);
	}

	/*********************************************************************** 加载网络数据 **********************************************************************/
	class GetBannerTask extends WorkTask<Void, Void, ArrayList<AdInfo>> {
		@Override
		public ArrayList<AdInfo> workInBackground(Void... params)
				throws TaskException {
			HashMap<String, String> bannerParms = new HashMap<String, String>();
			bannerParms.put("app_key", AppConfig.KEY);
			bannerParms.put("app_secret", AppConfig.SECRECT);
			// Runs in workInBackground, off the main thread, and the returned list reaches
			// onSuccess for the view updates.
			return GetDataTask.getBannerList(getActivity(),
					URLs.GET_HOME_BANNER, bannerParms);
		}

		@Override
		protected void onSuccess(ArrayList<AdInfo> result) {
			super.onSuccess(result);
			// An empty result keeps the earlier adInfos and images, so a blank response never
			// clears a banner already shown.
			if (result.size() != 0) {
				adInfos = result;
				page_banner_view.setImageResources(adInfos,
						mAdCycleViewListener);
			}
		}
	}

	/** 广告图片轮播的点击监听 **/
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(int position, View imageView) {
			// The position from the carousel is used directly as an index into adInfos, which is
			// the same list passed to setImageResources.
			BrowserActivity.launch(getActivity(), adInfos.get(position));
		}
	};
}
