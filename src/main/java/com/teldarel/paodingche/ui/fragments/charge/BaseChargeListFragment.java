/*
 * Binds the generic list fragment base to Topic items and supplies a ChargeListProcesser built
 * around the given provider, while subclasses choose the concrete adapter and provider types.
 */
package com.teldarel.paodingche.ui.fragments.charge;

import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.support.bean.Topic;
import com.teldarel.paodingche.support.data.ListDataProvider;
import com.teldarel.paodingche.support.data.processor.ChargeListProcesser;

public abstract class BaseChargeListFragment<Adapter extends BaseAdapter<Topic>, Provider extends ListDataProvider<Topic, Adapter>>
		extends BaseListFragment<Topic, Adapter, Provider, ChargeListProcesser<Provider>> {


	/**
	 * Each call wraps the provider it is given in a new processer.
	 */
	@Override
	protected ChargeListProcesser<Provider> createProcesser(Provider provider) {
		return new ChargeListProcesser<>(provider);
	}

	
}
