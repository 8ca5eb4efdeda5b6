/*
 * Shows a paged swipe-refresh list of status posts and opens a detail screen when a row is tapped.
 * The position given to newInstance is kept in fromPos across recreation and picks which query
 * TimelineTask sends. The values 0 and 2 each select a parameter set, and any other value sends no
 * request. Each run fetches ten posts for mCurrentPage, and a successful result advances the
 * counter.
 */
package com.teldarel.paodingche.ui.fragment.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.AppSettings;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.ui.activity.common.PublicAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.fragment.base.ARefreshFragment;
import com.teldarel.paodingche.ui.fragment.base.ASwipeRefreshListFragment;
import com.teldarel.paodingche.ui.widget.TimelinePicsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户的动态信息界面<br>
 * 滑动显示更多或拖动显示更多<br>
 * 微博信息点击查看详情
 */
public class WeiBoListFragment extends
		ASwipeRefreshListFragment<StatusContent, ArrayList<StatusContent>> {

	public static ABaseFragment newInstance(int pos) {
		WeiBoListFragment aTimelineFragment = new WeiBoListFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("weibo_pos", pos);
		aTimelineFragment.setArguments(bundle);
		return aTimelineFragment;
	}

	private int fromPos = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation the position comes from the arguments set in newInstance; after
		// recreation it comes from the saved state, so getArguments is read only when
		// savedInstanceState is null.
		fromPos = savedInstanceState == null ? getArguments().getInt(
				"weibo_pos")
				: savedInstanceState.getInt("weibo_pos");

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored with putSerializable as a boxed Integer, which Bundle.getInt in onCreate reads
		// back as an int.
		outState.putSerializable("weibo_pos", fromPos);
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		setHasOptionsMenu(true); // 设置选项菜单
	}

	@Override
	protected int inflateContentView() {
		super.inflateContentView();
		return R.layout.as_ui_main_swipelist;
	}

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

	@SuppressWarnings("unused")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListView listView = getRefreshView();
		int beginPos = listView.getHeaderViewsCount();
		// Positions include list header views, so the header count is subtracted, and a tap on a
		// header row is ignored.
		if (getAdapterItems().size() > 0 && position >= beginPos) {
			StatusContent status = getAdapterItems().get(position - beginPos);
			PublicAct.launchWeiboDetail(getActivity(), WEIBO_DETAIL_CODE,
					status);
		}
	}

	@Override
	protected ABaseAdapter.AbstractItemView<StatusContent> newItemView() {
		return new WeiboItemView(this,true);
	}

	private static final int WEIBO_DETAIL_CODE = 0x209;

	/**
	 * Row view ids handed to the base class through configCanReleaseIds for releasing row images.
	 */
	final static int[] imageResArr = new int[] { R.id.img01, R.id.img02,
			R.id.img03, R.id.img04, R.id.img05, R.id.img06, R.id.img07,
			R.id.img08, R.id.img09, R.id.imgPhoto };

	@Override
	protected boolean releaseImageView(View container) {
		// The picture grid is released on its own before the base class releases the configured
		// ids.
		TimelinePicsView picsView = (TimelinePicsView) container
				.findViewById(R.id.layPicturs);
		if (picsView != null) {
			picsView.release();
		}
		return super.releaseImageView(container);
	}

	@Override
	protected int[] configCanReleaseIds() {
		return imageResArr;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1000 with RESULT_OK is handled: the first item whose id equals the
		// returned status extra is removed and the adapter refreshed. The method returns at once,
		// so the loop never continues over shifted indices. An empty or absent id changes nothing.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			String status_id = data.getStringExtra("status");
			if (!TextUtils.isEmpty(status_id)) {
				for (int i = 0; i < getAdapterItems().size(); i++) {
					if (status_id.equals(getAdapterItems().get(i).getId())) {
						getAdapterItems().remove(i);
						getAdapter().notifyDataSetChanged();
						return;
					}
				}
			}
		}
	}

	@Override
	protected void requestData(RefreshMode mode) {
		new TimelineTask(mode).execute();
	}

	public class TimelineTask extends
			PagingTask<Void, Void, ArrayList<StatusContent>> {

		public TimelineTask(RefreshMode mode) {
			super("TimelineTask", mode);
		}

		@Override
		protected List<StatusContent> parseResult(ArrayList<StatusContent> result) {
			return result;
		}

		@Override
		protected void onFailure(TaskException exception) {
			super.onFailure(exception);
			if (!isContentEmpty()) {
				showMessage(exception.getMessage());
			}
		}

		@Override
		protected ArrayList<StatusContent> workInBackground(RefreshMode mode,
				Void... p) throws TaskException {
			ArrayList<StatusContent> arrayList = new ArrayList<StatusContent>();
			try {
				HashMap<String, String> lightParms = new HashMap<String, String>();
				lightParms.put("app_key", AppConfig.KEY);

				if (PdcSpHelper.getString("access_token2", null) == null) {
					lightParms.put("app_secret", AppConfig.SECRECT);
				} else {
					lightParms.put("access_token", PdcSpHelper.getString("access_token2", null));
				}

				lightParms.put("orderby", "new");
				lightParms.put("count", "10");
				// A refresh restarts at page 1; load-more requests keep the current page number.
				if (mode == RefreshMode.refresh) {
					mCurrentPage = 1;
				}
				
				lightParms.put("page", mCurrentPage + "");
				// fromPos 0 queries by the fixed id 3, and fromPos 2 queries by the application's
				// current latitude and longitude. Any other position skips the request and returns
				// the empty list created above.
				if (fromPos == 0) {
					// 泡泡热线
					lightParms.put("id", 3 + "");
					arrayList = GetDataTask.getWeiboContent(getActivity(),
							URLs.GET_WEIBO, lightParms);
				} else if (fromPos == 2) {
					// 附近的泡泡车
					lightParms.put("lat", PdcApplication.getInstance().mLat
							+ "");
					lightParms.put("lng", PdcApplication.getInstance().mLong
							+ "");
					arrayList = GetDataTask.getWeiboContent(getActivity(),
							URLs.GET_WEIBO, lightParms);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// The cause is checked first, so a TaskException wrapped in another exception is
				// rethrown as itself. Any other exception becomes a TaskException carrying its
				// message, or "服务器错误" when the message is empty.
				if (e.getCause() instanceof TaskException) {
					throw (TaskException) e.getCause();
				} else if (e instanceof TaskException) {
					throw (TaskException) e;
				} else
					throw new TaskException(TextUtils.isEmpty(e.getMessage()) ? "服务器错误"
							: e.getMessage());
			}
			return arrayList;
		}

		@Override
		protected boolean handleResult(RefreshMode mode,
				List<StatusContent> datas) {
			boolean result = false;
			// A refresh returning 10 or more posts replaces the adapter items with an empty list
			// and returns true without the base handleResult; other cases use the base handling.
			if (mode == RefreshMode.refresh && datas.size() >= 10) {
				setAdapterItems(new ArrayList<StatusContent>());
				result = true;
			} else {
				result = super.handleResult(mode, datas);
			}
			return result;
		}

		@Override
		protected void onSuccess(ArrayList<StatusContent> result) {
			// A null result skips the base success handling and leaves mCurrentPage unchanged, so
			// the next load-more asks for the same page again.
			if (result != null) {
				super.onSuccess(result);
				mCurrentPage++;
			}
		}
	}
}
