/*
 * Shows one NewsEntity inside a SwipeRefreshLayout, using a view built and filled by
 * TodayNewsHeaderView. The entity arrives under the "today_detal" argument, so the fragment has to
 * be made through newInstance. layoutInit inflates the header view, binds it, adds it to the
 * refresh layout and fills it when the entity is present. A pull only binds the same entity again,
 * with no fetch, and then stops the spinner.
 */
package com.teldarel.paodingche.ui.fragment.weibo;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.bean.NewsEntity;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;

/**
 * The detail page of a today-news item (PublicAct 523): the news page shown by
 * TodayNewsHeaderView; pulling down loads it again.
 */
public class TodayNewsDetailRefreshFragment extends ABaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	public static ABaseFragment newInstance(NewsEntity newsEntity) {
		TodayNewsDetailRefreshFragment fragment = new TodayNewsDetailRefreshFragment();
		Bundle args = new Bundle();
		args.putSerializable("today_detal", newsEntity);
		fragment.setArguments(args);
		return fragment;
	}

	@ViewInject(id = R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;

	private NewsEntity newsEntity;
	private TodayNewsHeaderView headerView;
	private View headerContent;

	@Override
	protected int inflateContentView() {
		return R.layout.pdc_today_news_detail;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);
		newsEntity = (NewsEntity) getArguments().getSerializable("today_detal");
		headerView = new TodayNewsHeaderView();
		// Inflated against the refresh layout so it gets that parent's layout params, but not
		// attached here; the addView below attaches it after binding.
		headerContent = inflater.inflate(headerView.inflateViewId(), swipeRefreshLayout, false);
		headerView.bindingView(headerContent);
		swipeRefreshLayout.addView(headerContent);
		swipeRefreshLayout.setOnRefreshListener(this);
		// A missing argument leaves the bound view unfilled, and later refreshes skip the rebind
		// as well.
		if (newsEntity != null) {
			headerView.bindingData(headerContent, newsEntity);
		}
	}

	@Override
	public void onRefresh() {
		if (newsEntity != null) {
			headerView.bindingData(headerContent, newsEntity);
		}
		// The spinner is stopped right after the rebind; nothing here waits on a network load.
		swipeRefreshLayout.setRefreshing(false);
	}
}
