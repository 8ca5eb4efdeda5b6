/*
 * Builds a list page with swipe-to-refresh on the ARefreshFragment base. setupRefreshView finds
 * the views and routes the pull gesture to requestData(RefreshMode.refresh). It turns a footer
 * click, or a scroll that brings the last row into view, into loadMore(). The base reports
 * progress through onLoadStateChanged, which stops the spinner and sets the footer and empty label
 * from isContentEmpty() and canLoadMore. Nothing in onLoadStateChanged takes effect until
 * setupRefreshView has created the footer.
 */
package com.teldarel.paodingche.ui.fragment.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldarel.paodingche.R;

import java.io.Serializable;

/**
 * Stands in for the old pull-to-refresh list: a SwipeRefreshLayout (id swipeRefreshLayout) around
 * a ListView (id listView), with a footer that loads the next page when it comes into view and
 * shows loadingLabel() or loadDisabledLabel(); txtLoadEmpty shows the empty label.
 */
public abstract class ASwipeRefreshListFragment<T extends Serializable, Ts extends Serializable>
		extends ARefreshFragment<T, Ts, ListView> implements SwipeRefreshLayout.OnRefreshListener {

	private ListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView footer;
	private TextView emptyView;

	@Override
	protected int inflateContentView() {
		return R.layout.as_ui_main_swipelist;
	}

	@Override
	protected void setupRefreshView(Bundle savedInstanceSate) {
		listView = (ListView) findViewById(R.id.listView);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		emptyView = (TextView) findViewById(R.id.txtLoadEmpty);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Runs before the footer, adapter and list listeners are attached, so an override sees the
		// list without them.
		setInitSwipeRefresh(listView, swipeRefreshLayout, savedInstanceSate);
		footer = (TextView) View.inflate(getActivity(), R.layout.as_lay_list_footer, null);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// The footer is added before setAdapter, which older ListView versions require for
		// addFooterView; passing false keeps it from being selectable as an item.
		listView.addFooterView(footer, null, false);
		listView.setAdapter(getAdapter());
		listView.setOnItemClickListener(this);
		listView.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				// Each row view moved to the scrap heap for reuse is handed to releaseImageView.
				releaseImageView(view);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a fling counts as scrolling; touch scrolling and idle both pass false.
				setScrolling(scrollState == SCROLL_STATE_FLING);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// totalItemCount includes the footer. With 10 rows it is 11, so first 5 plus 6
				// visible gives 11 >= 11 and loadMore runs. This check repeats on every scroll
				// callback while the footer stays visible. The visibleItemCount guard skips
				// callbacks made before any row is laid out.
				if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadMore();
				}
			}
		});
		// Starts in the idle state that allows more pages, so the footer shows loadingLabel() and
		// the spinner is off.
		onLoadStateChanged(false, true);
	}

	/** Hook for the subclasses: the list and its refresh layout are found, nothing is set yet. */
	protected void setInitSwipeRefresh(ListView listView, SwipeRefreshLayout refreshLayout,
			Bundle savedInstanceState) {
	}

	@Override
	public ListView getRefreshView() {
		return listView;
	}

	@Override
	public void onRefresh() {
		requestData(RefreshMode.refresh);
	}

	@Override
	protected void onLoadStateChanged(boolean loading, boolean canLoadMore) {
		// Calls that come before setupRefreshView, while the views are still null, are ignored.
		if (footer == null) {
			return;
		}
		if (!loading) {
			swipeRefreshLayout.setRefreshing(false);
		}
		boolean empty = isContentEmpty();
		footer.setVisibility(empty ? View.GONE : View.VISIBLE);
		footer.setText(canLoadMore ? loadingLabel() : loadDisabledLabel());
		if (emptyView != null) {
			// The empty label shows only once loading has ended with no content; while the first
			// load runs, neither the footer nor the empty label is shown.
			emptyView.setVisibility(empty && !loading ? View.VISIBLE : View.GONE);
			emptyView.setText(getRefreshConfig().emptyLabel);
		}
	}

	protected String loadingLabel() {
		return getString(R.string.load_ing);
	}

	protected String loadDisabledLabel() {
		return getString(R.string.load_full);
	}
}
