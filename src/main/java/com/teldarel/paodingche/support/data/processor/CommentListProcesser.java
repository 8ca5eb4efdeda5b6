/*
 * Uses BaseListProcesser for CommentInfo rows, adding only a resume step: after the base resume
 * runs, the adapter is redrawn with notifyDataSetChanged(true) whenever PdcApplication's
 * isListImageShowStatusChange returns true, and destroy does nothing.
 */
package com.teldarel.paodingche.support.data.processor;

import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.support.bean.CommentInfo;
import com.teldarel.paodingche.support.data.ListDataProvider;

public class CommentListProcesser<DataProvider extends ListDataProvider<CommentInfo, ? extends BaseAdapter<CommentInfo>>>
		extends BaseListProcesser<CommentInfo, DataProvider> {

	public CommentListProcesser(DataProvider provider) {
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
