/*
 * Shows a swipe-refresh list of news items fetched ten per page and opens a detail screen when a
 * row is tapped. requestData starts a GetTodayNewsTask, whose workInBackground builds the request
 * parameters and calls GetDataTask. onSuccess hands the list to the base paging logic and advances
 * mCurrentPage. Each row is drawn by TOdayNewsView, which picks one of three image layouts from
 * the item's picture count and loads images through disImg.
 */
package com.teldarel.paodingche.ui.fragment.weibo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.base.AppSettings;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.network.task.GetDataTask;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.NewsEntity;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.activity.common.PublicAct;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;
import com.teldarel.paodingche.ui.fragment.base.ARefreshFragment;
import com.teldarel.paodingche.ui.fragment.base.ASwipeRefreshListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TodayNewsFargment extends
		ASwipeRefreshListFragment<NewsEntity, ArrayList<NewsEntity>> {

	public static ABaseFragment newInstance() {
		TodayNewsFargment aTimelineFragment = new TodayNewsFargment();
		return aTimelineFragment;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		setHasOptionsMenu(true);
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
	protected ABaseAdapter.AbstractItemView<NewsEntity> newItemView() {
		return new TOdayNewsView();
	}

	@Override
	protected void requestData(RefreshMode mode) {
		new GetTodayNewsTask(mode).execute();
	}

	@Override
	protected String loadingLabel() {
		// The label uses the configured timeline count, not the fixed page size of 10 that the
		// task requests.
		return String.format(getString(R.string.loading_status),
				AppSettings.getTimelineCount());
	}

	@Override
	protected String loadDisabledLabel() {
		return getString(R.string.disable_status);
	}

	/**
	 * Holds the most recently tapped item; because it is static, every instance shares it and it
	 * outlives this fragment until the next tap replaces it.
	 */
	public static NewsEntity status;

	@SuppressWarnings("unused")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The ListView position counts header views, so the header count is subtracted before
		// indexing the adapter items; with one header, tapping position 3 opens item 2, and taps
		// on a header are ignored.
		ListView listView = getRefreshView();
		int beginPos = listView.getHeaderViewsCount();
		if (getAdapterItems().size() > 0 && position >= beginPos) {
			status = getAdapterItems().get(position - beginPos);
			PublicAct.launchTodayNewsDetail(getActivity(), 523,
					status);
		}
	}

	/**
	 * Loads one page of news per run; the mode decides whether it restarts from page 1 or
	 * continues from mCurrentPage.
	 */
	class GetTodayNewsTask extends
			PagingTask<Void, Void, ArrayList<NewsEntity>> {

		public GetTodayNewsTask(RefreshMode mode) {
			super("TodayNewsTask", mode);
		}

		@Override
		protected List<NewsEntity> parseResult(ArrayList<NewsEntity> result) {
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
		protected ArrayList<NewsEntity> workInBackground(RefreshMode mode,
				Void... p) throws TaskException {
			ArrayList<NewsEntity> arrayList = new ArrayList<NewsEntity>();
			HashMap<String, String> newsParms = new HashMap<String, String>();
			newsParms.put("app_key", AppConfig.KEY);
			// A stored access_token2 is sent as access_token; without one, the request sends the
			// app secret instead, and both cases send app_key.
			if (PdcSpHelper.getString("access_token2", null) == null) {
				newsParms.put("app_secret", AppConfig.SECRECT);
			} else {
				newsParms.put("access_token", PdcSpHelper.getString("access_token2", null));
			}

			newsParms.put("count", "10");

			// A refresh restarts paging: if mCurrentPage has reached 4, a refresh sets it back to
			// 1, so page 1 is requested.
			if (mode == RefreshMode.refresh) {
				mCurrentPage = 1;
			}

			newsParms.put("page", mCurrentPage + "");

			arrayList = GetDataTask.getNewsEntities(getActivity(),
					URLs.GET_TODAY_NEWS_LIST, newsParms);
			return arrayList;
		}

		@Override
		protected boolean handleResult(RefreshMode mode, List<NewsEntity> datas) {
			boolean result = false;
			if (mode == RefreshMode.refresh && datas.size() >= 10) {
				setAdapterItems(new ArrayList<NewsEntity>());
				result = true;
			} else {
				result = super.handleResult(mode, datas);
			}
			return result;
		}

		@Override
		protected void onSuccess(ArrayList<NewsEntity> result) {
			// A null result leaves the list and mCurrentPage unchanged; otherwise the counter
			// advances, so a successful page 1 makes the next load-more request page 2.
			if (result != null) {
				super.onSuccess(result);
				mCurrentPage++;
			}
		}
	}

	/**
	 * Mark 0 gives the recommend badge, 1 gives the hot badge, and any other value gives -1, which
	 * bindingData treats as no badge.
	 */
	public int getAltMarkResID(int mark, boolean isfavor) {
		if (mark == 0) {
			return R.drawable.ic_mark_recommend;
		} else if (mark == 1) {
			return R.drawable.ic_mark_hot;
		} else {
			return -1;
		}
	}

	class TOdayNewsView extends ABaseAdapter.AbstractItemView<NewsEntity> {

		@ViewInject(id = R.id.item_title)
		TextView item_title;

		@ViewInject(id = R.id.item_source)
		TextView item_source;

		@ViewInject(id = R.id.comment_count)
		TextView comment_count;
		@ViewInject(id = R.id.publish_time)
		TextView publish_time;

		@ViewInject(id = R.id.right_image)
		ImageView right_image;

		@ViewInject(id = R.id.item_image_layout)
		LinearLayout item_image_layout;

		@ViewInject(id = R.id.item_image_0)
		ImageView item_image_0;

		@ViewInject(id = R.id.item_image_1)
		ImageView item_image_1;

		@ViewInject(id = R.id.item_image_2)
		ImageView item_image_2;

		@ViewInject(id = R.id.large_image)
		ImageView large_image;

		@ViewInject(id = R.id.alt_mark)
		ImageView alt_mark;

		@ViewInject(id = R.id.list_item_local)
		TextView list_item_local;

		@ViewInject(id = R.id.item_layout)
		RelativeLayout item_layout;

		@Override
		public int inflateViewId() {
			return R.layout.list_item;
		}

		@Override
		public void bindingData(View convertView, NewsEntity data) {
			item_title.setText(data.getTitle());
			item_source.setText(data.getSource());
			comment_count.setText("评论" + data.getCommentNum());
			publish_time.setText(data.getPublishTime());
			List<String> imgUrlList = data.getPicList();
			// Reset on every bind because only the large-image case hides it.
			comment_count.setVisibility(View.VISIBLE);
			// The picture count picks the layout: none hides all images; one shows either the
			// large image or the right thumbnail, depending on getIsLarge; two or more use the
			// three-slot row.
			if (imgUrlList != null && imgUrlList.size() != 0) {
				if (imgUrlList.size() == 1) {
					item_image_layout.setVisibility(View.GONE);
					if (data.getIsLarge()) {// 大图
						large_image.setVisibility(View.VISIBLE);
						right_image.setVisibility(View.GONE);
						disImg(imgUrlList.get(0), large_image);
						comment_count.setVisibility(View.GONE);
					} else {// 单图
						large_image.setVisibility(View.GONE);
						right_image.setVisibility(View.VISIBLE);
						disImg(imgUrlList.get(0), right_image);
					}
				} else {
					large_image.setVisibility(View.GONE);
					right_image.setVisibility(View.GONE);
					item_image_layout.setVisibility(View.VISIBLE);
					disImg(imgUrlList.get(0), item_image_0);
					disImg(imgUrlList.get(1), item_image_1);
					// With exactly two pictures, the third slot becomes INVISIBLE rather than
					// GONE, so it still takes up its space in the row.
					if (imgUrlList.size() > 2) {
						item_image_2.setVisibility(View.VISIBLE);
						disImg(imgUrlList.get(2), item_image_2);
					} else {
						item_image_2.setVisibility(View.INVISIBLE);
					}
				}
			} else {// 没图
				large_image.setVisibility(View.GONE);
				right_image.setVisibility(View.GONE);
				item_image_layout.setVisibility(View.GONE);
			}
			int markResID = getAltMarkResID(data.getMark(),
					data.getCollectStatus());
			if (markResID != -1) {
				alt_mark.setVisibility(View.VISIBLE);
				alt_mark.setImageResource(markResID);
			} else {
				alt_mark.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(data.getLocal())) {
				list_item_local.setVisibility(View.VISIBLE);
				list_item_local.setText(data.getLocal());
			} else {
				list_item_local.setVisibility(View.GONE);
			}
			// Unread items are drawn with the row selected; read items are drawn unselected.
			if (!data.getReadStatus()) {
				item_layout.setSelected(true);
			} else {
				item_layout.setSelected(false);
			}
		}
	}

	/**
	 * Loads url into v through the shared BitmapLoader with the picture config; the owner's
	 * canDisplay always returns true.
	 */
	private void disImg(String url, ImageView v) {
		BitmapOwner owner = new BitmapOwner() {
			@Override
			public boolean canDisplay() {
				return true;
			}
		};
		BitmapLoader.getInstance().display(owner, url, v,
				ImageConfigUtils.getPicConfig());
	}
}
