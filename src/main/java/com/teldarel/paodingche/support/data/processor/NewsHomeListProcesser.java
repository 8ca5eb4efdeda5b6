/*
 * Binds the home list processor to Topic rows; each resume first sets the pager to auto-load
 * through the base, then redraws the adapter with notifyDataSetChanged(true) when PdcApplication's
 * isListImageShowStatusChange returns true.
 */
package com.teldarel.paodingche.support.data.processor;

import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.support.bean.Topic;
import com.teldarel.paodingche.support.data.ListDataProvider;

public class NewsHomeListProcesser<DataProvider extends ListDataProvider<Topic, ? extends BaseAdapter<Topic>>>
		extends BaseHomeListProcesser<Topic, DataProvider> {

	public NewsHomeListProcesser(DataProvider provider) {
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
