package com.teldarel.paodingche.support.data.processor;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.support.data.DataProviderCallback;
import com.teldarel.paodingche.support.data.ListDataProvider;
import com.teldarel.paodingche.ui.widget.scrolllist.ObservableListView;

import java.util.List;

/**
 * Runs a list screen on its provider: the provider's adapter and item listeners on the list, the
 * first page on start and on a pull, the next page when the list is scrolled to its end. Paging
 * stops once a next page brings nothing new, and starts again with a pull.
 */
public class BaseListProcesser<DataType, DataProvider extends ListDataProvider<DataType, ? extends BaseAdapter<DataType>>>
		implements DataProviderCallback<List<DataType>>, SwipeRefreshLayout.OnRefreshListener {

	protected DataProvider provider;
	protected Activity mActivity;

	private ObservableListView mListView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private boolean loading;
	private boolean noMore;
	/**
	 * Adapter count when a next page was asked for; -1 for a first-page load.
	 */
	private int countBefore = -1;

	public BaseListProcesser(DataProvider provider) {
		this.provider = provider;
		this.mActivity = provider.getActivity();
		provider.setCallback(this);
	}

	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * Puts the provider's adapter and listeners on the list and the pull-to-refresh on swipe.
	 */
	public void assumeView(ObservableListView listView, SwipeRefreshLayout swipe) {
		mListView = listView;
		swipeRefreshLayout = swipe;
		provider.setListView(listView);
		provider.setSwip(swipe);
		swipe.setOnRefreshListener(this);
		listView.setAdapter(provider.getAdapter());
		listView.setOnItemClickListener(provider.getOnItemClickListener());
		listView.setOnItemLongClickListener(provider.getOnItemLongClickListener());
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadNext();
				}
			}
		});
	}

	/**
	 * Shows what the provider has at hand, then asks the server for the first page.
	 */
	public void loadData(boolean auto) {
		provider.loadData(auto);
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(true);
		}
		onRefresh();
	}

	@Override
	public void onRefresh() {
		noMore = false;
		loading = true;
		countBefore = -1;
		provider.loadNewData();
	}

	private void loadNext() {
		if (loading || noMore || provider.getAdapter().getCount() == 0) {
			return;
		}
		loading = true;
		countBefore = provider.getAdapter().getCount();
		provider.loadNextData();
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadSuccess(List<DataType> data) {
	}

	@Override
	public void onLoadFailure() {
	}

	@Override
	public void onLoadFinish(int minSize) {
		provider.getAdapter().notifyDataSetChanged();
		int count = provider.getAdapter().getCount();
		if (countBefore >= 0 && count <= countBefore) {
			noMore = true;
		}
		loading = false;
		if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
		}
		provider.resultSize(count);
	}
}
