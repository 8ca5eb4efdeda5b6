/*
 * Shows a car owner's paged list of status items under a header that holds the car's base info.
 * The car id and the origin value come from the fragment arguments on first creation and from
 * saved state after that, and both are written back when the state is saved. Each load runs
 * TimelineCommentTask, which builds the request parameters, asks GetDataTask.getClaimDetail for
 * one page of 20 items, and passes the list straight on to handleResult.
 */
package com.teldarel.paodingche.ui.fragment.movecar;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.AppSettings;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.fragment.base.ARefreshFragment;
import com.teldarel.paodingche.ui.fragment.base.ASwipeRefreshListFragment;
import com.teldarel.paodingche.ui.fragment.weibo.WeiboItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 車主歷史信息
 */
public class CarInfoFragment extends ASwipeRefreshListFragment<StatusContent, ArrayList<StatusContent>> {

	/**
	 * Sent as "uid" in every page request and handed to the header view. Set in onCreate, so it is
	 * ready before the list and header are built.
	 */
	private String carId;
	/**
	 * Passed to the header; any non-zero value hides its claim button.
	 */
	private int fromP;

	public static ABaseFragment newInstance(String id , int from) {
		CarInfoFragment f = new CarInfoFragment();
		Bundle b = new Bundle();
		// These keys must match the ones read in onCreate and written in onSaveInstanceState, or a
		// restored fragment gets null or 0.
		b.putString("card_detail_info", id);
		b.putInt("intent_pos", from);
		f.setArguments(b);
		return f;
	}

	@Override
	protected int inflateContentView() {
		return R.layout.as_ui_timeline_cmt;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The saved state takes priority over the arguments once it exists, so the values survive
		// recreation.
		carId = savedInstanceState == null ? getArguments().getString("card_detail_info"): savedInstanceState.getString("card_detail_info");
		fromP = savedInstanceState == null ? getArguments().getInt("intent_pos"): savedInstanceState.getInt("intent_pos");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A String and an autoboxed int are stored as Serializable, and onCreate reads them back
		// with getString and getInt.
		outState.putSerializable("card_detail_info",carId);
		outState.putSerializable("intent_pos",fromP);
	}

	@Override
	protected void configRefresh(ARefreshFragment.RefreshConfig refreshConfig) {
		super.configRefresh(refreshConfig);
		refreshConfig.emptyLabel = getString(R.string.empty_status);
		refreshConfig.ignoreScroll = false;
		refreshConfig.expiredAutoRefresh = true;
		refreshConfig.animEnable = false;
	}

	@Override
	protected void setInitSwipeRefresh(final ListView listView,
			final SwipeRefreshLayout swipeRefreshLayout, Bundle savedInstanceState) {
		super.setInitSwipeRefresh(listView, swipeRefreshLayout, savedInstanceState);

		// The header starts its own network load as soon as it is built, separately from the
		// list's paging task.
		CarInfoHeaderView headView = new CarInfoHeaderView(carId, getActivity() , fromP);
		View headerView = View.inflate(getActivity(), headView.inflateViewId(), null);
		headView.bindingView(headerView);
		// The tag keeps the header holder reachable from its inflated view.
		headerView.setTag(headView);
		listView.addHeaderView(headerView);
	}

	@Override
	protected String loadingLabel() {
		// The format fills the loading text with the configured timeline count.
		return String.format(getString(R.string.loading_status),AppSettings.getTimelineCount());
	}

	@Override
	protected String loadDisabledLabel() {
		return getString(R.string.disable_status);
	}

	@Override
	protected ABaseAdapter.AbstractItemView<StatusContent> newItemView() {
		return new WeiboItemView(CarInfoFragment.this, true);
	}

	@Override
	protected void requestData(ARefreshFragment.RefreshMode mode) {
		new TimelineCommentTask(mode).execute();
	}

	class TimelineCommentTask extends PagingTask<Void, Void, ArrayList<StatusContent>> {

		public TimelineCommentTask(ARefreshFragment.RefreshMode mode) {
			super("TimelineCommentTask", mode);

		}

		@Override
		protected ArrayList<StatusContent> workInBackground(ARefreshFragment.RefreshMode mode,Void... params) throws TaskException {
			ArrayList<StatusContent> commentList = new ArrayList<StatusContent>();
			HashMap<String, String> detailParms = new HashMap<String, String>();
			detailParms.put("app_key", AppConfig.KEY);
            // With a stored login token the request is made as that user; without one, the app
            // secret is sent instead.
            if (ActivityHelper.getShareData("access_token", null) != null) {
                detailParms.put("access_token", ActivityHelper.getShareData("access_token", null));
            } else {
                detailParms.put("app_secret", AppConfig.SECRECT);
            }

			detailParms.put("uid", carId);
			// The page size is fixed at 20 here and is independent of AppSettings.getCommentCount,
			// which handleResult compares against.
			detailParms.put("count", "20");
			if (mode == ARefreshFragment.RefreshMode.refresh){
				// A refresh always asks for page 1; other modes reuse the page counter kept by the
				// paging task.
				mCurrentPage = 1;
			}
			detailParms.put("page", mCurrentPage + "");

			commentList = GetDataTask.getClaimDetail(getActivity(),URLs.GET_CLAIM_DETAIL_LIST, detailParms);

			return commentList;
		}

		@Override
		protected List<StatusContent> parseResult(ArrayList<StatusContent> result){
			return result;
		}

		@Override
		protected boolean handleResult(ARefreshFragment.RefreshMode mode, List<StatusContent> datas) {

			boolean result = true;
			// On reset or refresh, a full page clears the adapter and skips the base handling. For
			// example, if the comment count is 20 and 20 items arrive, the list is emptied and
			// true is returned. With 15 items, they go through super.handleResult.
			if ((mode == ARefreshFragment.RefreshMode.reset || mode == ARefreshFragment.RefreshMode.refresh)&& datas.size() >=  AppSettings.getCommentCount()) {
				// 滿頁後 會再clear 一次data ，
				setAdapterItems(new ArrayList<StatusContent>());
                result = true;
			
			} else {
				result = super.handleResult(mode, datas);
			}

			return result;
		}

		@Override
		protected void onFinished() {
			super.onFinished();
		}

		@Override
		protected void onFailure(TaskException exception) {
			super.onFailure(exception);
			// Runs after the base failure handling and shows the exception text to the user.
			showMessage(exception.getMessage());

		}

	}


}
