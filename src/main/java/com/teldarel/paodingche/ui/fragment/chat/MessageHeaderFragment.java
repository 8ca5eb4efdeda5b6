/*
 * Paged list of status items for one of five message views, chosen by the position passed to
 * newInstance. requestData starts a TimelineCommentTask, whose background step picks the endpoint
 * for that position, asks for 10 items per page using the stored token or the app secret, and
 * returns the list for the paging base to show. The page counter goes back to 1 on refresh and
 * moves forward only after a non-null result. Tapping a row opens that item's detail screen.
 */
package com.teldarel.paodingche.ui.fragment.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.AppSettings;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.ui.activity.common.PublicAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.fragment.base.ASwipeRefreshListFragment;
import com.teldarel.paodingche.ui.fragment.weibo.WeiboItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageHeaderFragment extends
		ASwipeRefreshListFragment<StatusContent, ArrayList<StatusContent>> {

	/**
	 * Selects the endpoint: values 0 to 4 map to the five list URLs, and any other value yields an
	 * empty list.
	 */
	private int fromPos;

	public static ABaseFragment newInstance(int pos) {
		MessageHeaderFragment fragment = new MessageHeaderFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("msg_pos", pos);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated fragment reads the position it saved in onSaveInstanceState instead of its
		// arguments.
		fromPos = savedInstanceState == null ? getArguments().getInt("msg_pos")
				: savedInstanceState.getInt("msg_pos");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("msg_pos", fromPos);
	}

	@Override
	protected ABaseAdapter.AbstractItemView<StatusContent> newItemView() {
		return new WeiboItemView(this, true);
	}

	/**
	 * Sets the empty label, leaves scroll handling on, refreshes automatically once expired and
	 * turns animation off.
	 */
	@Override
	protected void configRefresh(RefreshConfig config) {
		super.configRefresh(config);
		config.emptyLabel = getString(R.string.empty_status);
		config.ignoreScroll = false;
		config.expiredAutoRefresh = true;
		config.animEnable = false;
	}

	@Override
	protected String loadingLabel() {
		return String.format(getString(R.string.loading_status),
				AppSettings.getTimelineCount());

	}

	@Override
	protected String loadDisabledLabel() {
		return getString(R.string.disable_status);
	}

	class TimelineCommentTask
			extends
			PagingTask<Void, Void, ArrayList<StatusContent>> {
		public TimelineCommentTask(RefreshMode mode) {
			super("TimelineCommentTask", mode);
		}

		@Override
		protected ArrayList<StatusContent> workInBackground(RefreshMode mode,
				Void... params) throws TaskException {
			ArrayList<StatusContent> commentEntities = new ArrayList<StatusContent>();
			HashMap<String, String> detailParms = new HashMap<String, String>();
			detailParms.put("app_key", AppConfig.KEY);
			// A stored user token is sent when present; otherwise the request carries the app
			// secret.
			if (PdcSpHelper.getString("access_token2", null) != null)
				detailParms.put("access_token",
						PdcSpHelper.getString("access_token2", null));
			else
				detailParms.put("app_secret", AppConfig.SECRECT);
			detailParms.put("count", "10");
			// Refresh restarts from page 1, while other modes keep the current page.
			if (mode == RefreshMode.refresh) {
				mCurrentPage = 1;
			}
			detailParms.put("page", mCurrentPage + "");
			if (fromPos == 0)
				commentEntities = GetDataTask
						.getClaimDetail(getActivity(), URLs.GET_ATME_LIST,
								detailParms);
			else if (fromPos == 1)
				commentEntities = GetDataTask.getClaimDetail(getActivity(),
						URLs.GET_COMMENT_ME_LIST, detailParms);
			else if (fromPos == 2)
				commentEntities = GetDataTask
						.getClaimDetail(getActivity(), URLs.GET_ZAN_ME_LIST,
								detailParms);
			else if (fromPos == 3)
				commentEntities = GetDataTask.getClaimDetail(getActivity(),
						URLs.GET_MY_DIG_LIST, detailParms);
			else if (fromPos == 4)
				commentEntities = GetDataTask.getClaimDetail(getActivity(),
						URLs.GET_COLLECT_LIST, detailParms);
			return commentEntities;
		}

		@Override
		protected List<StatusContent> parseResult(ArrayList<StatusContent> result) {
			return result;
		}

		@Override
		protected boolean handleResult(RefreshMode mode, List<StatusContent> datas) {
			if (mode == RefreshMode.refresh && datas.size() >= 10) {
                setAdapterItems(new ArrayList<StatusContent>());
				return true;
			}
			return super.handleResult(mode, datas);
		}

		/**
		 * The error text is shown only when isContentEmpty() returns false.
		 */
		@Override
		protected void onFailure(TaskException exception) {
			super.onFailure(exception);
			if (!isContentEmpty())
				showMessage(exception.getMessage());
		}

		@Override
		protected void onSuccess(ArrayList<StatusContent> result) {
			// A null result neither reaches super.onSuccess nor advances the page, so the same
			// page is requested next time.
			if (result != null){
				super.onSuccess(result);
				mCurrentPage++;
			}

		}
	}

	/**
	 * Each request runs in a new task that carries the refresh mode through to the paging logic.
	 */
	@Override
	protected void requestData(RefreshMode mode) {
		new TimelineCommentTask(mode).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		ListView listView = getRefreshView();
		// List positions count header views first, so subtracting them gives the adapter index.
		// For example, with one header, position 3 is item 2.
		int index = listView.getHeaderViewsCount();
		if (getAdapterItems().size() > 0 && position >= index) {
			StatusContent status = getAdapterItems().get(position - index);
			PublicAct.launchWeiboDetail(getActivity(), 521,
					status);
		}
	}
}
