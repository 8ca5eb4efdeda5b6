/*
 * Uses BaseListProcesser for UserInfo rows and adds one step on resume: once the base resume has
 * run, the adapter is redrawn with notifyDataSetChanged(true) whenever PdcApplication's
 * isListImageShowStatusChange returns true, and destroy does nothing.
 */
package com.teldarel.paodingche.support.data.processor;

import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.support.bean.UserInfo;
import com.teldarel.paodingche.support.data.ListDataProvider;

public class UserListProcesser<DataProvider extends ListDataProvider<UserInfo, ? extends BaseAdapter<UserInfo>>>
        extends BaseListProcesser<UserInfo, DataProvider> {

    public UserListProcesser(DataProvider provider) {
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
