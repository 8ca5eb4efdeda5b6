/*
 * Feeds a TopicsListAdapter with pages of topics from Configure.GET_WEIBO, using a file cache in
 * the "charge_list" group so a saved list can be shown before the network answers. loadData reads
 * the cache, loadNewData asks for page 1 and loadNextData asks for the page after the last one
 * received. Every response goes through the shared newsPage handler. The current and topSid fields
 * and the inherited hasCached flag carry state between these calls.
 */
package com.teldarel.paodingche.support.data;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.adapter.TopicsListAdapter;
import com.teldarel.paodingche.support.bean.HomeNewsItem;
import com.teldarel.paodingche.support.bean.Topic;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.support.lib.CroutonStyle;
import com.teldarel.paodingche.support.lib.FileCacheKit;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * 网络缓存list数据提供
 */
public abstract class NetChrageListDataProvider extends
		ListDataProvider<Topic, TopicsListAdapter> {

	/**
	 * Set from result.page on each successful response and reset to 1 by loadData, so loadNextData
	 * asks for one past the last page actually received.
	 */
	private int current;// 目前最大页码
	/**
	 * Holds the tid of the second topic in the last replaced or cached list, the marker that
	 * onSuccess counts new topics against.
	 */
	private String topSid = "";// 当前的最新

	public NetChrageListDataProvider(Activity mActivity) {
		super(mActivity);
		// 默认为false
		hasCached = false;
	}

	@Override
	public TopicsListAdapter newAdapter() {
		return new TopicsListAdapter(getActivity(), new ArrayList<Topic>());
	}

	@Override
	public void loadNewData() {
		makeRequest(1, newsPage);
	}

	@Override
	public void loadNextData() {
		makeRequest(current + 1, newsPage);
	}

	// 资讯网络请求
	private ResponseHandlerInterface newsPage = new BaseJsonPaseHandler<HomeNewsItem>(
			new TypeToken<ResponseObject<HomeNewsItem>>() {
			}) {

		@Override
		protected void onSuccess(HomeNewsItem result) {

			ArrayList<Topic> itemList = result.topics;
			ArrayList<Topic> dataSet = getAdapter().getDataSet();
			// 统计新数据条数
			int size = 0;
			boolean find = false;
			// Counts the topics that come before the first one whose tid equals topSid; items
			// after the match are not counted.
			for (int i = 0; i < itemList.size(); i++) {
				Topic item = itemList.get(i);
				if (!find) {
					if (topSid.equals(item.tid)) {
						find = true;
					} else {
						size++;
					}
				}
			}
			// With no match the count gains one more, so a full page of 10 without the marker
			// reports 10, while a match at index 3 leaves size at 3 and reports 2.
			if (!find) {
				size++;
			}
			// Later pages are appended only once something is cached; a first page, or any page
			// while hasCached is false, replaces the whole list and refreshes the cache.
			if (hasCached && result.page != 1) {
				// 将新闻列表追加在数据适配器后面
				dataSet.addAll(itemList);
			} else {
				hasCached = true;
				// 替换适配器列表数据
				getAdapter().setDataSet(itemList);
				// Needs at least two items; otherwise topSid keeps its old value.
				if (itemList.size() > 1) {
					topSid = itemList.get(1).tid;
				}

				showToastAndCache(itemList, size - 1);
			}
			// 从json中获取当前页码
			current = result.page;
		};

		@Override
		protected Activity getActivity() {
			return NetChrageListDataProvider.this.getActivity();
		}

		@Override
		protected void onResultError(int code) {
		}

		@Override
		public void onFinish() {
			if (callback != null) {
				callback.onLoadFinish(40);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			UITool.showCrouton(getActivity(), R.string.message_no_network,
					Style.ALERT);
		}
	};

	/**
	 * Asks for ten topics per page, newest first, along with the application's current latitude
	 * and longitude and a fixed id parameter; handlerInterface receives the response
	 * asynchronously.
	 */
	public void makeRequest(int page, ResponseHandlerInterface handlerInterface) {
		// 请求参数
		final String params[][] = { { "orderby", "new" }, { "count", "10" },
				{ "page", page + "" }, {"id",9+""},
				{ "lat", PdcApplication.getInstance().mLat + "" },
				{ "lng", PdcApplication.getInstance().mLong + "" } };
		// 发送请求
		HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_WEIBO, params,
				handlerInterface);
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		};
	}

	/**
	 * The auto flag is not used. The cache key is getTypeKey()'s hash code as a string, the same
	 * key that showToastAndCache writes, so each type key keeps its own saved list.
	 */
	@Override
	public void loadData(boolean auto) {
		// 读取新闻列表分组缓存
		ArrayList<Topic> localList = FileCacheKit.getInstance().getAsObject(
				getTypeKey().hashCode() + "", "charge_list",
				new TypeToken<ArrayList<Topic>>() {
				});
		if (localList != null) {
			hasCached = true;
			if (localList.size() > 1) {
				topSid = localList.get(1).tid;
			}
			getAdapter().setDataSet(localList);
			getAdapter().notifyDataSetChanged();
		} else {
			hasCached = false;
		}
		current = 1;
	}

	private void showToastAndCache(List<Topic> list, int size) {
		// A count below 1, including the 0 from a marker at index 1, shows the no-new-news
		// message; otherwise the count is formatted into the new-news message.
		if (size < 1) {// 未读数量
			UITool.showCrouton(getActivity(), getActivity().getString(
					R.string.message_no_new_news), CroutonStyle.CONFIRM);
		} else {
			UITool.showCrouton(getActivity(), getActivity().getString(
					R.string.message_new_news, size), CroutonStyle.INFO);
		}
		// The whole replaced list is serialized with the shared Gson instance and written
		// asynchronously, overwriting the previous cache for this type key.
		FileCacheKit.getInstance().putAsync(getTypeKey().hashCode() + "",
				UITool.getGson().toJson(list), "charge_list", null);
	}

}
