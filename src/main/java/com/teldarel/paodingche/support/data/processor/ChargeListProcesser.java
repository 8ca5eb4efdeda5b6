/*
 * Uses BaseListProcesser unchanged for Topic rows except on resume: after the base resume, it
 * redraws the adapter with notifyDataSetChanged(true) whenever PdcApplication's
 * isListImageShowStatusChange returns true, and destroy does nothing.
 */
package com.teldarel.paodingche.support.data.processor;

import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.support.bean.Topic;
import com.teldarel.paodingche.support.data.ListDataProvider;

public class ChargeListProcesser<DataProvider extends ListDataProvider<Topic, ? extends BaseAdapter<Topic>>>
		extends BaseListProcesser<Topic, DataProvider> {

	public ChargeListProcesser(DataProvider provider) {
		super(provider);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
		super.onResume();
        if (PdcApplication.getInstance().isListImageShowStatusChange()) {
			provider.getAdapter().notifyDataSetChanged(true);
		}
	}
}
