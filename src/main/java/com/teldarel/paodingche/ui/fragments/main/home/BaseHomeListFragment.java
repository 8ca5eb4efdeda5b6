/*
 * Binds the home fragment base to Topic items and supplies a NewsHomeListProcesser wrapping the
 * given provider, while subclasses pick the concrete adapter and provider types.
 */
package com.teldarel.paodingche.ui.fragments.main.home;

import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.support.bean.Topic;
import com.teldarel.paodingche.support.data.ListDataProvider;
import com.teldarel.paodingche.support.data.processor.NewsHomeListProcesser;

public abstract class BaseHomeListFragment<Adapter extends BaseAdapter<Topic>, Provider extends ListDataProvider<Topic, Adapter>>
		extends BaseHomeFragment<Topic, Adapter, Provider, NewsHomeListProcesser<Provider>> {


	/**
	 * Each call builds a new processer around the provider it is given.
	 */
	@Override
	protected NewsHomeListProcesser<Provider> createProcesser(Provider provider) {
		return new NewsHomeListProcesser<>(provider);
	}

	
}
